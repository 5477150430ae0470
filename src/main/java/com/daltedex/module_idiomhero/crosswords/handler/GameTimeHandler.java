package com.daltedex.module_idiomhero.crosswords.handler;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.utils.DateUtil;

/**
 * Play time, counted while the home screen is in the foreground: in total, for the limit without
 * a real name (IdiomHeroEntry.useLimit()), and per day, for the limit on minors.
 */
public class GameTimeHandler {
    /**
     * Play time a minor may have a day: 90 minutes.
     */
    private static final long DAY_LIMIT_SECONDS = 90 * 60;

    private static final String KEY_TOTAL_TIME = "key_game_total_time";
    private static final String KEY_DAY_TIME = "key_game_day_time";

    private static final GameTimeHandler sInstance = new GameTimeHandler();

    public static GameTimeHandler getInstance() {
        return sInstance;
    }

    /**
     * Adds a stretch of play time, in milliseconds.
     */
    public void addMoreGameTime(long timeMs) {
        PrefUtil.setKey(KEY_TOTAL_TIME, PrefUtil.getKeyLong(KEY_TOTAL_TIME, 0) + timeMs);
        String dayKey = DateUtil.today() + KEY_DAY_TIME;
        PrefUtil.setKey(dayKey, PrefUtil.getKeyLong(dayKey, 0) + timeMs);
    }

    /**
     * True while today's play time is under the daily limit for minors.
     */
    public boolean isDayGameTimeValid() {
        return PrefUtil.getKeyLong(DateUtil.today() + KEY_DAY_TIME, 0) / 1000 < DAY_LIMIT_SECONDS;
    }

    /**
     * True while the total play time is under the limit without a real name (asked only when
     * there is one).
     */
    public boolean isTotalTimeGameValid() {
        return PrefUtil.getKeyLong(KEY_TOTAL_TIME, 0) / 1000 < IdiomHeroEntry.useLimit();
    }
}
