package com.daltedex.module_idiomhero.crosswords;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The player's progress through the levels.
 */
public class GamePlayManager {
    private static final String KEY_FINISHED_LEVEL = "KEY_FINISHED_LEVEL";

    /**
     * The number of finished levels.
     */
    public static int getCurLevelDone() {
        return PrefUtil.getKeyInt(KEY_FINISHED_LEVEL, 0);
    }

    /**
     * The level to play next (levels count from 1).
     */
    public static int getNextLevel() {
        return getCurLevelDone() + 1;
    }
}
