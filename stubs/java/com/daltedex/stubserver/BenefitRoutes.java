package com.daltedex.stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in game server (see GameServer): the benefit center. Prizes are collected in
 * fragments, which rewards give: the daily sign-in (signin_v3), the tasks of the day (two videos,
 * view_v2; one wulin game, wulin) and the new-user levels (fight_v3). A complete prize is
 * exchanged once, which goes into the history. Tests may arrange the public fields.
 */
public class BenefitRoutes {
    private static final String BENEFIT = "yellowpage_v3/matrix_general/idiom_master/benefit/";
    /** The new-user reward levels are 1 to 42; every seventh gives double. */
    private static final int REWARD_LEVELS = 42;
    /** A sign-in streak runs over 14 days, then starts again at day 1. */
    private static final int SIGN_DAYS = 14;

    private static final int STATUS_COLLECTING = 0;
    private static final int STATUS_COMPLETE = 1;
    private static final int STATUS_EXCHANGED = 2;

    /**
     * One prize: count of totalCount fragments, its status (collecting, complete, exchanged).
     */
    public static class Prize {
        public int prizeId;
        public String title;
        public String imgUrl = "";
        public int count;
        public int totalCount = 10;
        public int status = STATUS_COLLECTING;

        public Prize(int prizeId, String title) {
            this.prizeId = prizeId;
            this.title = title;
        }
    }

    private final GameServer mServer;

    public final List<Prize> prizes = new ArrayList<>();
    /** The levels whose new-user reward was claimed. */
    public final List<Integer> levelRewardList = new ArrayList<>();
    /** Day of the sign-in streak signed last, and the server day ("yyyyMMdd") it was signed. */
    public int signin;
    public String lastSignDay = "";
    /** Today's tasks; they start again when the server's day changes. */
    public int watchCount;
    public boolean viewRewarded;
    public boolean wulinPlayed;
    public boolean wulinRewarded;
    private String mTaskDay;
    /** The exchanges, newest first, with the delivery details sent. */
    public final List<Map<String, Object>> history = new ArrayList<>();

    BenefitRoutes(GameServer server) {
        mServer = server;
        // prize 10 is exchanged for coins by the app itself
        prizes.add(new Prize(10, "元宝"));
        prizes.add(new Prize(11, "话费"));
        prizes.add(new Prize(12, "蓝牙耳机"));
        prizes.add(new Prize(13, "充电宝"));
        prizes.add(new Prize(14, "保温杯"));
        mTaskDay = mServer.day(0);
        server.route(BENEFIT + "prize_list", req -> prizeList());
        server.route(BENEFIT + "reward", req -> reward(req.json()));
        server.route(BENEFIT + "signin", req -> signState());
        server.route(BENEFIT + "task", req -> taskState());
        server.route(BENEFIT + "task/watch", req -> {
            taskState();
            watchCount++;
            return taskState();
        });
        server.route(BENEFIT + "exchange", req -> exchange(req.json()));
        server.route(BENEFIT + "history", req -> {
            Map<String, Object> result = new HashMap<>();
            result.put("list", history);
            return result;
        });
    }

    private Object prizeList() {
        Map<String, Object> result = new HashMap<>();
        result.put("list", prizes);
        result.put("levelRewardList", levelRewardList);
        return result;
    }

    /**
     * The streak's day that a sign-in today counts as: the next one after yesterday's, else 1.
     */
    private int signDayToday() {
        if (mServer.day(0).equals(lastSignDay)) {
            return signin;
        }
        return mServer.day(1).equals(lastSignDay) && signin < SIGN_DAYS ? signin + 1 : 1;
    }

    /**
     * signin is the streak's day of today, signed or not (SignResult).
     */
    private Object signState() {
        Map<String, Object> result = new HashMap<>();
        result.put("signin", signDayToday());
        result.put("isTodaySign", mServer.day(0).equals(lastSignDay));
        result.put("rewardList", new ArrayList<>());
        return result;
    }

    private Object taskState() {
        if (!mServer.day(0).equals(mTaskDay)) {
            mTaskDay = mServer.day(0);
            watchCount = 0;
            viewRewarded = false;
            wulinPlayed = false;
            wulinRewarded = false;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("watchCount", watchCount);
        result.put("wulinState", wulinRewarded ? 3 : wulinPlayed ? 2 : 1);
        return result;
    }

    /**
     * Gives the reward of the body's type (fight_v3 with the level in "fight"), or the reason why
     * there is none.
     */
    private Object reward(JsonObject body) throws GameServer.ServerError {
        String type = body.get("type").getAsString();
        taskState();
        switch (type) {
            case "signin_v3": {
                if (mServer.day(0).equals(lastSignDay)) {
                    return noReward("今天已经签到过了");
                }
                signin = signDayToday();
                lastSignDay = mServer.day(0);
                return give(signin % 7 == 0 ? 2 : 1);
            }
            case "view_v2":
                if (viewRewarded) {
                    return noReward("今天的视频任务奖励已领取");
                }
                viewRewarded = true;
                return give(1);
            case "wulin":
                if (!wulinPlayed) {
                    return noReward("今天还没有参加武林大会");
                }
                if (wulinRewarded) {
                    return noReward("今天的武林大会奖励已领取");
                }
                wulinRewarded = true;
                return give(1);
            case "fight_v3": {
                int level = body.get("fight").getAsInt();
                if (level < 1 || level > REWARD_LEVELS) {
                    return noReward("该关卡没有新人奖励");
                }
                if (levelRewardList.contains(level)) {
                    return noReward("该关卡奖励已领取");
                }
                levelRewardList.add(level);
                return give(level % 7 == 0 ? 2 : 1);
            }
            default:
                throw new GameServer.ServerError(GameServer.CODE_ERROR, "unknown reward type: " + type);
        }
    }

    private Object noReward(String reason) {
        Map<String, Object> result = new HashMap<>();
        result.put("list", new ArrayList<>());
        result.put("reason", reason);
        return result;
    }

    /**
     * One fragment to each of the first prizeCount prizes still collecting, those closest to
     * complete first (list order on a tie). A prize that reaches its total is complete.
     */
    private Object give(int prizeCount) {
        List<Prize> collecting = new ArrayList<>();
        for (Prize prize : prizes) {
            if (prize.status == STATUS_COLLECTING) {
                collecting.add(prize);
            }
        }
        if (collecting.isEmpty()) {
            return noReward("奖品碎片都已集齐");
        }
        collecting.sort((a, b) -> Integer.compare(b.count * a.totalCount, a.count * b.totalCount));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Prize prize : collecting.subList(0, Math.min(prizeCount, collecting.size()))) {
            prize.count++;
            if (prize.count >= prize.totalCount) {
                prize.status = STATUS_COMPLETE;
            }
            Map<String, Object> given = new LinkedHashMap<>();
            given.put("prizeId", prize.prizeId);
            given.put("title", prize.title);
            given.put("imgUrl", prize.imgUrl);
            given.put("count", 1);
            list.add(given);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("list", list);
        result.put("reason", "");
        return result;
    }

    /**
     * Exchanges a complete prize (body: type "benefit", prize_id, name, phone, address, id_num):
     * the ExchangeInfo answer, is_ok with msg telling why not.
     */
    private Object exchange(JsonObject body) {
        Map<String, Object> result = new HashMap<>();
        result.put("is_ok", false);
        int prizeId = body.get("prize_id").getAsInt();
        Prize prize = null;
        for (Prize p : prizes) {
            if (p.prizeId == prizeId) {
                prize = p;
            }
        }
        if (prize == null) {
            result.put("msg", "没有这个奖品");
        } else if (prize.status == STATUS_COLLECTING) {
            result.put("msg", "碎片不足");
        } else if (prize.status == STATUS_EXCHANGED) {
            result.put("msg", "奖品已兑换");
        } else {
            prize.status = STATUS_EXCHANGED;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("prizeId", prize.prizeId);
            item.put("title", prize.title);
            item.put("imgUrl", prize.imgUrl);
            item.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(mServer.now())));
            for (String key : new String[]{"name", "phone", "address", "id_num"}) {
                item.put(key, body.get(key).getAsString());
            }
            history.add(0, item);
            result.put("is_ok", true);
            result.put("msg", "");
        }
        return result;
    }
}
