package com.daltedex.module_idiomhero.crosswords.title;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.crosswords.material.MaterialManager;

/**
 * The player's jianghu title. Each title is earned by a number of finished levels and taken one
 * at a time (upgrade); each has its hero animation, downloaded by MaterialManager. With no title
 * yet the bundled level-1 hero shows.
 */
public class TitleManager {
    public static final String[] TITLES = {"江湖新秀", "初出茅庐", "小有名气", "名动一方", "武林高手", "一代宗师", "武林盟主"};
    /**
     * Finished levels each title of TITLES needs.
     */
    public static final int[] TITLE_LEVELS = {5, 20, 50, 100, 200, 350, 500};
    /**
     * The hero animation of each title of TITLES, as MaterialManager names it.
     */
    public static final String[] HERO_LOTTIES = {"herolevel2", "herolevel3", "herolevel4", "herolevel5",
            "herolevel6", "herolevel7", "herolevel8"};

    private static final String KEY_TITLE_COUNT = "key_title_count";

    private static final TitleManager sInstance = new TitleManager();

    public static TitleManager getInstance() {
        return sInstance;
    }

    /**
     * How many titles have been taken; the current one is the last of them.
     */
    private int getTitleCount() {
        return PrefUtil.getKeyInt(KEY_TITLE_COUNT, 0);
    }

    /**
     * The current title, "" when there is none yet.
     */
    public String getCurrentTitle() {
        int count = getTitleCount();
        return count == 0 ? "" : TITLES[count - 1];
    }

    /**
     * True when finishedLevel earns the next title and it has not been taken.
     */
    public boolean canUpgrade(int finishedLevel) {
        int count = getTitleCount();
        return count < TITLES.length && finishedLevel >= TITLE_LEVELS[count];
    }

    /**
     * Levels still to finish for the next title; 0 when it is earned or there is none.
     */
    public int getToNextCount(int finishedLevel) {
        int count = getTitleCount();
        if (count >= TITLES.length) {
            return 0;
        }
        return Math.max(0, TITLE_LEVELS[count] - finishedLevel);
    }

    /**
     * Takes the next title when finishedLevel earns it.
     */
    public void upgrade(int finishedLevel) {
        if (canUpgrade(finishedLevel)) {
            PrefUtil.setKey(KEY_TITLE_COUNT, getTitleCount() + 1);
        }
    }

    /**
     * The folder of the current title's downloaded hero animation, "" when there is no title or
     * its animation has not been downloaded.
     */
    public String getHeroImagePath() {
        int count = getTitleCount();
        if (count == 0) {
            return "";
        }
        return MaterialManager.getInstance().getHeroLottiePath(HERO_LOTTIES[count - 1]);
    }
}
