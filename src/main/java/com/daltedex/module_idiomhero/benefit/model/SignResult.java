package com.daltedex.module_idiomhero.benefit.model;

import java.util.List;

/**
 * The sign-in state: days signed in (today included once isTodaySign), and the prizes today's
 * sign-in gave (empty when it gave none now).
 */
public class SignResult {
    public int signin;
    public boolean isTodaySign;
    public List<BenefitRewardPrize> rewardList;
}
