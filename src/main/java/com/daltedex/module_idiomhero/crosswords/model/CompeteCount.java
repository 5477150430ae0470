package com.daltedex.module_idiomhero.crosswords.model;

/**
 * The competition chances left today (fight_competition).
 */
public class CompeteCount {
    public int leftTimes;
}
