package com.daltedex.module_idiomhero.benefit.model;

import com.daltedex.module_idiomhero.benefit.BenefitConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * The benefit center's prizes, and the levels whose new-user reward was already claimed.
 */
public class BenefitPrizeListWrapper {
    public List<BenefitPrizeInfo> list;
    public List<Integer> levelRewardList;

    /**
     * A sample answer for the MOCK switch: three prizes, one in each status, no level claimed.
     */
    public static BenefitPrizeListWrapper mock() {
        BenefitPrizeListWrapper wrapper = new BenefitPrizeListWrapper();
        wrapper.list = new ArrayList<>();
        String[] titles = {"元宝", "话费", "耳机"};
        int[] status = {BenefitConstant.STATUS_PRIZE_WAIT_EXCHANGED, BenefitConstant.STATUS_PRIZE_ING,
                BenefitConstant.STATUS_PRIZE_EXCHANGED_DONE};
        int[] counts = {10, 3, 10};
        for (int i = 0; i < titles.length; i++) {
            BenefitPrizeInfo info = new BenefitPrizeInfo();
            info.prizeId = i == 0 ? BenefitConstant.PRIZE_ID_COIN : 10 + i;
            info.title = titles[i];
            info.imgUrl = "";
            info.count = counts[i];
            info.totalCount = 10;
            info.status = status[i];
            wrapper.list.add(info);
        }
        wrapper.levelRewardList = new ArrayList<>();
        return wrapper;
    }
}
