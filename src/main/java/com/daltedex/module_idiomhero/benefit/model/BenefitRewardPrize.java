package com.daltedex.module_idiomhero.benefit.model;

import com.daltedex.module_idiomhero.benefit.BenefitConstant;

/**
 * Fragments of one prize given by a reward: count fragments of the prize titled title.
 */
public class BenefitRewardPrize {
    public int prizeId;
    public String title;
    public String imgUrl;
    public int count;

    /**
     * The sign-in dialog's text for this reward alone.
     */
    public String generateSignRewardContent() {
        return String.format("今日获得%s碎片*%s，\n%s", title, count, BenefitConstant.SIGN_NEXT_DAY_TEXT);
    }
}
