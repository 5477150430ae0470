package com.daltedex.module_idiomhero.benefit.model;

import java.util.List;

/**
 * The answer to a benefit reward request: the prizes given, or the reason why none was.
 */
public class BenefitLotteryResult {
    public List<BenefitRewardPrize> list;
    public String reason;

    public boolean hasReward() {
        return list != null && !list.isEmpty();
    }
}
