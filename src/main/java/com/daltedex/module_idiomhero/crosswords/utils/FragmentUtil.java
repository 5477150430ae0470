package com.daltedex.module_idiomhero.crosswords.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtil {

    /**
     * Shows the fragment in the container layoutId, removing the fragments that were in it. A
     * fragment already in the container stays. Committed allowing state loss, as the callers run
     * from network answers.
     */
    public static void replaceFragmentWithRemoveByLayoutId(FragmentManager manager, int layoutId, Fragment fragment) {
        manager.beginTransaction().replace(layoutId, fragment).commitAllowingStateLoss();
    }
}
