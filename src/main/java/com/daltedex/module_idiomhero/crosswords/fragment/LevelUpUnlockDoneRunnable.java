package com.daltedex.module_idiomhero.crosswords.fragment;

/**
 * Runs 1500 ms after the level-up unlock, once the upgrade animation has played: the unlock icon
 * takes taps again and the level, title and unlock widgets are reloaded for the new title.
 */
class LevelUpUnlockDoneRunnable implements Runnable {
    final LevelUpUnlockClickListener outer;

    LevelUpUnlockDoneRunnable(LevelUpUnlockClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.fragment.imgLevelupUnlock.setEnabled(true);
        this.outer.fragment.setupData();
    }
}
