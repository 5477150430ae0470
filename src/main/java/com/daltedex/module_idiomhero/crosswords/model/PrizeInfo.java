package com.daltedex.module_idiomhero.crosswords.model;

/**
 * The lottery prizes the user may still draw (pixel_paint/lottery).
 */
public class PrizeInfo {
    public int prize_count;

    @Override
    public String toString() {
        return "PrizeInfo{prize_count=" + prize_count + "}";
    }
}
