package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.daltedex.module_idiomhero.utils.ContextUtil;

class HomeFragment$34$2 implements Runnable {
    final HomeFragment$34 outer;
    final View val$view;

    HomeFragment$34$2(HomeFragment$34 outer, View view) {
        this.outer = outer;
        this.val$view = view;
    }

    @Override
    public void run() {
        // Re-enables the view after 800 ms, but only if the activity is still alive.
        if (ContextUtil.activityIsAlive(this.outer.fragment.getActivity())) {
            val$view.setEnabled(true);
        }

    }
}
