/*
 * Sends one statistics record per prize through StatRecorder, all under the same path.
 * SignPresenter calls it after a successful sign-in.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BenefitUtil {
    private static final String PATH_BENEFIT = "path_benefit_center";

    /**
     * Records each prize a reward of this type gave: its id, title and fragment count.
     */
    public static void recordReward(List<BenefitRewardPrize> prizes, String type) {
        // The list must not be null. An empty list records nothing.
        for (BenefitRewardPrize prize : prizes) {
            Map<String, Object> values = new HashMap<>();
            values.put("type", type);
            values.put("prize_id", prize.prizeId);
            values.put("title", prize.title);
            values.put("count", prize.count);
            StatRecorder.record(PATH_BENEFIT, values);
        }
    }
}
