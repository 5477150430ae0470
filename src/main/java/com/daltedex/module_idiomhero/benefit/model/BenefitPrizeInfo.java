package com.daltedex.module_idiomhero.benefit.model;

/**
 * One prize of the benefit center: count of totalCount fragments collected; status 0 collecting,
 * 1 ready to exchange, 2 exchanged (BenefitConstant.STATUS_PRIZE_*).
 */
public class BenefitPrizeInfo {
    public int prizeId;
    public String title;
    public String imgUrl;
    public int count;
    public int totalCount;
    public int status;
}
