package com.daltedex.module_idiomhero.crosswords.utils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.utils.DateUtil;

/**
 * When the benefit entrance dialog is offered. Types: 1 back from wulin, 2 back from guess, 3 skin
 * unlock, 4 coin view closed, 5 back from a level.
 */
public class BenefitHelper {
    public static final String FROM_WULIN = "wulin";
    public static final String FROM_GUESS = "guess";
    public static final String FROM_LEVEL = "level";

    private static final String KEY_DIALOG_DAY = "benefit_entrance_dialog_day_";
    private static final String KEY_BACK_FROM = "benefit_back_from";

    /**
     * True at most once a day for each type, and only while the benefit center is switched on.
     * A true answer counts as the day's dialog of that type.
     */
    public static boolean needShowDialog(int type) {
        String today = DateUtil.today();
        if (!IdiomHeroEntry.canShowBenefit() || today.equals(PrefUtil.getKeyString(KEY_DIALOG_DAY + type, ""))) {
            return false;
        }
        PrefUtil.setKey(KEY_DIALOG_DAY + type, today);
        return true;
    }

    /**
     * Noted by the wulin, guess and level screens when they close.
     */
    public static void setBackFrom(String screen) {
        PrefUtil.setKey(KEY_BACK_FROM, screen);
    }

    public static boolean isBackFromWulin() {
        return isBackFrom(FROM_WULIN);
    }

    public static boolean isBackFromGuess() {
        return isBackFrom(FROM_GUESS);
    }

    public static boolean isBackFromLevel() {
        return isBackFrom(FROM_LEVEL);
    }

    /**
     * True once after that screen closed: the note is cleared when it is read.
     */
    private static boolean isBackFrom(String screen) {
        if (!screen.equals(PrefUtil.getKeyString(KEY_BACK_FROM, ""))) {
            return false;
        }
        PrefUtil.setKey(KEY_BACK_FROM, "");
        return true;
    }
}
