package com.daltedex.module_idiomhero.crosswords.fragment;

import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * Ends the pets entry's tap lock 800 ms after a tap.
 */
class PetsEntryReenableRunnable implements Runnable {
    final PetsEntryClickListener outer;

    PetsEntryReenableRunnable(PetsEntryClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Re-enables the entry, but only if the activity is still alive.
        if (ContextUtil.activityIsAlive(this.outer.fragment.getActivity())) {
            this.outer.fragment.mPetsEntry.setEnabled(true);
        }
    }
}
