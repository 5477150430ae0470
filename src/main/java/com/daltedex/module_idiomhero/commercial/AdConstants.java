/*
 * Holds the ad slot ids (TUs) used across the module. Each id is a fixed offset added to one
 * prefix that is read from the app's manifest metadata when the class loads. A caller passes a TU
 * to checkVideoChange, which can redirect it to one shared fullscreen slot depending on a remote
 * controller value; RewardVideoAdHelper does this in its constructor. The prefix is read in a
 * static initializer, so BaseUtil's app context must be available before any field here is first
 * used.
 */
package com.daltedex.module_idiomhero.commercial;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.utils.ManifestMetaInfoUtil;

/**
 * All slot ids are static finals computed once at class initialisation, so a new prefix takes
 * effect only in a new process.
 */
public class AdConstants {

    /**
     * Every offset below is distinct, so under one prefix each slot keeps its own TU.
     */
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(BaseUtil.getAppContext());

    /**
     * The shared slot, prefix plus 99, that checkVideoChange returns for any TU while the switch
     * is on.
     */
    private static final int TYPE_FULLSCREEN = MATRIX_TU_PREFIX + 99;

    /**
     * checkVideoChange reads the controller value under this key.
     */
    public static final String KEY_VIDEO_CHANGE = "video_change";

    /**
     * Only a controller result equal to this value triggers the redirect.
     */
    public static final String VALUE_FULLSCREEN = "fullscreen";

    /**
     * Not read in this class; a result of "reward", or anything other than VALUE_FULLSCREEN, keeps
     * the TU passed in.
     */
    public static final String VALUE_REWARD = "reward";
    /**
     * 挑战失败添加生命值激励视频
     */
    public static final int AD_ADD_HP_REWARD_TU = MATRIX_TU_PREFIX + 201;
    /**
     * 三方游戏全屏TU
     */
    public static final int AD_THIRD_PLAY_FULLSCREEN_TU = MATRIX_TU_PREFIX + 2;
    /**
     * 活动过关激励视频
     */
    public static final int AD_ACTIVITY_DONE_TU = MATRIX_TU_PREFIX + 103;
    /**
     * 增加道具激励视频
     */
    public static final int AD_ADD_PROP_REWARD_TU = MATRIX_TU_PREFIX + 204;
    /**
     * 招亲额外门票激励视频
     */
    public static final int AD_EXTRA_TICKET_REWARD_TU = MATRIX_TU_PREFIX + 205;
    /**
     * 发放指定奖励激励视频
     */
    public static final int AD_TARGET_DIALOG_TU = MATRIX_TU_PREFIX + 106;
    /**
     * 招亲额外门票门票翻倍激励视频
     */
    public static final int AD_EXTRA_TICKET_DOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 207;

    /**
     * 排位赛续命激励视频
     */
    public static final int AD_COMPETE_CONTINUE_TU = MATRIX_TU_PREFIX + 208;

    /**
     * 排位赛重开激励视频
     */
    public static final int AD_COMPETE_RESTART_TU = MATRIX_TU_PREFIX + 209;

    /**
     * 排位赛双倍奖励激励视频
     */
    public static final int AD_COMPETE_DOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 210;

    /**
     * 抽奖兑换钥匙激励视频
     */
    public static final int AD_LOTTERY_EXCHANGE_TU = MATRIX_TU_PREFIX + 30;

    /**
     * 签到奖励弹窗激励视频
     */
    public static final int AD_LOTTERY_PRIZE_DIALOG_TU = MATRIX_TU_PREFIX + 131;

    /**
     * 换肤解锁需观看激励视频
     */
    public static final int AD_CHANGE_SKIN_UNLOCK_TU = MATRIX_TU_PREFIX + 235;

    /**
     * VIP抽奖部分激励视频
     */
    public static final int AD_LOTTERY_VIP_TU = MATRIX_TU_PREFIX + 80;

    /**
     * 抽取元素激活的激励视频
     */
    public static final int AD_LOTTERY_PAN_TU = MATRIX_TU_PREFIX + 170;

    /**
     * 首页那迦icon
     */
    public static final int AD_HOME_NAGA_ICON_TU = MATRIX_TU_PREFIX + 86;

    /**
     * 福利中心那迦icon
     */
    public static final int AD_BENEFIT_NAGA_ICON_TU = MATRIX_TU_PREFIX + 87;

    /**
     * 抽奖中心那迦icon
     */
    public static final int AD_LOTTERY_NAGA_ICON_TU = MATRIX_TU_PREFIX + 85;

    /**
     * 武林大会答题结束额外随机（看视频）加成词
     */
    public static final int AD_WULINDAHUI_CHANCE_IDIOM_REWARD_TU = MATRIX_TU_PREFIX + 211;

    /**
     * 常规猜成语激励视频
     */
    public static final int AD_GUESS_IDIOM_REWARD_TU = MATRIX_TU_PREFIX + 212;

    /**
     * 玩法三的答题结束激励视频
     */
    public static final int AD_GUESS_IDIOM_DONE_TU = MATRIX_TU_PREFIX + 213;
    /**
     * 玩法四猜成语提示解锁
     */
    public static final int AD_GUESS_IDIOM_GUESS_HINT_TU = MATRIX_TU_PREFIX + 214;

    /**
     * 玩法四猜成语加时
     */
    public static final int AD_GUESS_IDIOM_ADD_TIME_TU = MATRIX_TU_PREFIX + 215;

    /**
     * 玩法四猜成语换词
     */
    public static final int AD_GUESS_IDIOM_GUESS_CHANGE_TU = MATRIX_TU_PREFIX + 216;
    /**
     * 猜成语常规横幅
     */
    public static final int AD_GUESS_IDIOM_GUESS_BANNER_TU = MATRIX_TU_PREFIX + 17;

    /**
     * 活动玩法三答题结束
     */
    public static final int AD_ACTIVITY_GUESS_DONE_TU = MATRIX_TU_PREFIX + 118;
    /**
     * 玩法四那迦CD
     */
    public static final int AD_GUESS_REVIVE_TU = MATRIX_TU_PREFIX + 240;

    /**
     * 招亲结束看视频翻倍
     */
    public static final int AD_PET_IDIOM_LEVEL_TU = MATRIX_TU_PREFIX + 22;

    /**
     * 武林大会结束看视频翻倍
     */
    public static final int AD_WULIN_IDIOM_LEVEL_TU = MATRIX_TU_PREFIX + 224;

    /**
     * 猜成语结束看视频翻倍
     */
    public static final int AD_GUESS_IDIOM_LEVEL_TU = MATRIX_TU_PREFIX + 225;

    /**
     * 解锁弹窗决策弹出解锁激励视频
     */
    public static final int AD_UNLOCK_DIALOG_TU = MATRIX_TU_PREFIX + 34;

    /**
     * 解锁皮肤的全屏视频tu
     */
    public static final int AD_UNLOCK_SKIN_FULLSCREEN_TU = MATRIX_TU_PREFIX + 43;

    /**
     * 换肤决策弹窗关闭策略
     */
    public static final int AD_CHANGE_SKIN_DIALOG_CLOSE_TU = MATRIX_TU_PREFIX + 42;

    /**
     * 金币中心视频广告TU
     */
    public static final int AD_GET_COIN_DIALOG_TU = MATRIX_TU_PREFIX + 263;

    /**
     * 红包抽奖入口处的广告
     */
    public static final int AD_LOTTERY_RED_PACKET_TU = MATRIX_TU_PREFIX + 269;

    /**
     * 红包抽奖抽奖点击后抽奖结果弹窗点击槽位一
     */
    public static final int AD_LOTTERY_RED_PACKET_SUCCESS_TU = MATRIX_TU_PREFIX + 603;

    /**
     * 红包抽奖抽奖点击后抽奖结果弹窗点击槽位二
     */
    public static final int AD_LOTTERY_RED_PACKET_SUCCESS_TU_OPT = MATRIX_TU_PREFIX + 606;
    /**
     * 零元购详情任务签到奖励广告dialog
     */
    public static final int AD_ZERO_LOTTERY_DETAIL_TASK_SIGN_REWARD_TU = MATRIX_TU_PREFIX + 266;
    /**
     * 零元购详情看广告任务完成后广告dialog
     */
    public static final int AD_ZERO_LOTTERY_DETAIL_TASK_WATCH_REWARD_TU = MATRIX_TU_PREFIX + 267;

    /**
     * 福利中心任务看广告
     */
    public static final int BENEFIT_TASK_WATCH_AD = MATRIX_TU_PREFIX + 268;

    /**
     * Example with prefix P: passing AD_GUESS_IDIOM_REWARD_TU (P + 212) returns P + 99 when the
     * "video_change" result is "fullscreen", and returns P + 212 otherwise.
     */
    public static int checkVideoChange(int tu) {
        // equals is called on the constant, so a null controller result simply keeps the TU. The
        // controller is queried on each call, so helpers created at different times can resolve
        // the same TU to different slots.
        if (VALUE_FULLSCREEN.equals(IdiomHeroEntry.getControllerResult(KEY_VIDEO_CHANGE))) {
            return TYPE_FULLSCREEN;
        } else {
            return tu;
        }
    }


}
