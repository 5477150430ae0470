/*
 * Holds constants shared by the benefit screens: reward type strings, the coin prize id, prize
 * status codes, a preference key, the rules page URL and sign-in texts.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class BenefitConstant {
    public static final int PRIZE_ID_COIN = 10;
    public static final String REWARD_TYPE_SIGNIN = "signin_v3";
    public static final String REWARD_TYPE_VIEW = "view";
    public static final String REWARD_TYPE_VIEW_V2 = "view_v2";
    public static final String REWARD_TYPE_WULIN = "wulin";
    public static final String REWARD_TYPE_FIGHT = "fight";
    public static final String REWARD_TYPE_FIGHT_V2 = "fight_v2";
    public static final String REWARD_TYPE_FIGHT_V3 = "fight_v3";
    /**
     * BenefitCenterActivity reads and sets this key so the toast shown once the time limit is over
     * appears at most once.
     */
    public static final String KEY_NEW_TIME_LIMIT_OVER_TOAST_SHOW = "key_benefit_ntl_over_toast_has_show";

    public static final boolean MOCK = BaseUtil.isDebugMode() && false;
    public static final int STATUS_PRIZE_ING = 0;
    public static final int STATUS_PRIZE_WAIT_EXCHANGED = 1;
    public static final int STATUS_PRIZE_EXCHANGED_DONE = 2;

    public static final String RULE_URL = "https://static.example/web/matrix_project/idiom_master/rule/rule_v3.html";
    public static final String SIGN_SUC_TEXT = "签到成功";
    public static final String SIGN_NEXT_DAY_TEXT = "明天签到可继续领取碎片哦～";

    /**
     * Always returns REWARD_TYPE_SIGNIN.
     */
    public static String getSigninType() {
        return REWARD_TYPE_SIGNIN;
    }
}
