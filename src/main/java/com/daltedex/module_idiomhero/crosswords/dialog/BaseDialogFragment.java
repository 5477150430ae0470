package com.daltedex.module_idiomhero.crosswords.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Base of the module's dialog fragments: showing commits with state loss, so a dialog asked for
 * after the host saved its state is still added instead of throwing.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
