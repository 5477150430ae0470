package com.daltedex.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in game server (see GameServer): the module's core paths and the user's state
 * behind them: the config, HP, coins (ingots), pets, lottery prizes, competition chances, the
 * server's date and time, and the animations and ad images the app downloads. Tests may arrange
 * the public fields.
 */
public class CoreRoutes {
    private static final String IDIOM_MASTER = "yellowpage_v3/matrix_general/idiom_master/";

    /**
     * A tiny valid Lottie animation (one solid layer), served for every material.
     */
    private static final String PLACEHOLDER_ANIMATION = "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,"
            + "\"w\":100,\"h\":100,\"nm\":\"placeholder\",\"ddd\":0,\"assets\":[],\"layers\":[{\"ddd\":0,"
            + "\"ind\":1,\"ty\":1,\"nm\":\"solid\",\"sr\":1,\"ks\":{\"o\":{\"a\":0,\"k\":100},"
            + "\"r\":{\"a\":0,\"k\":0},\"p\":{\"a\":0,\"k\":[50,50,0]},\"a\":{\"a\":0,\"k\":[50,50,0]},"
            + "\"s\":{\"a\":0,\"k\":[100,100,100]}},\"ao\":0,\"sw\":100,\"sh\":100,\"sc\":\"#e0a030\","
            + "\"ip\":0,\"op\":30,\"st\":0,\"bm\":0}]}";

    /** An 8x8 solid orange PNG, served for the ads' icon and image. */
    private static final byte[] AD_IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mN4kGCAFTEMLQkAHuRcAQuPYMkAAAAASUVORK5CYII=");

    private final GameServer mServer;

    /** The config's switches, controller values and play-time limit in seconds (0: none). */
    public final Map<String, Boolean> switches = new LinkedHashMap<>();
    public final Map<String, String> controller = new LinkedHashMap<>();
    public long useLimit = 3600;

    /** HP: the current value, the value it recovers to, the most an add reaches. */
    public int hp = 10;
    public int defaultHp = 10;
    public int maxHp = 99;
    /** HP one add gives when the request names no amount. */
    public int hpPerAdd = 5;
    /** One point comes back every hpRecoverSeconds while HP is below defaultHp. */
    public long hpRecoverSeconds = 300;
    /** Server time (ms) from which the next point is counted. */
    private long mHpRecoverFromMs;

    public long ingot;

    /** The ids of the user's pets, in the order got, and the price of each pet in coins. */
    public final List<String> myPets = new ArrayList<>();
    public final Map<String, Long> petPrices = new LinkedHashMap<>();

    public int lotteryPrizeCount = 1;
    public int competeLeftTimes = 3;

    CoreRoutes(GameServer server) {
        mServer = server;
        switches.put("ad", true);
        switches.put("benefit", true);
        switches.put("zero_lottery", true);
        switches.put("lottery", true);
        switches.put("auth_dialog", false);
        switches.put("young_limit", true);
        switches.put("idiomsword_buttonbreathe", true);
        controller.put("video_change", "reward");
        // the prices of the app's bundled pet list (assets pets/pets.json)
        petPrices.put("1", 300L);
        petPrices.put("2", 500L);
        petPrices.put("3", 800L);
        petPrices.put("4", 1200L);
        petPrices.put("5", 1600L);
        petPrices.put("6", 2000L);
        mHpRecoverFromMs = server.now();

        server.route(IDIOM_MASTER + "config", req -> config());
        server.route(IDIOM_MASTER + "hp/query", req -> queryHp());
        server.route(IDIOM_MASTER + "hp/get", req -> addHp(req.intParam("hp", hpPerAdd)));
        server.route(IDIOM_MASTER + "hp/use", req -> useHp());
        server.route(IDIOM_MASTER + "ingot", req -> "POST".equals(req.method)
                ? addIngot(Long.parseLong(req.param("ingot"))) : coins(true, null));
        server.route(IDIOM_MASTER + "ingot/use", req -> useIngot(Long.parseLong(req.param("ingot"))));
        server.route(IDIOM_MASTER + "pet", req -> "POST".equals(req.method)
                ? getPet(req.json().get("p_id").getAsString()) : new ArrayList<>(myPets));
        server.route("yellowpage_v3/matrix_general/pixel_paint/lottery", req -> lotteryPrizeCount());
        server.route(IDIOM_MASTER + "fight_competition", req -> competition(req));
        server.route("yellowpage_v3/matrix_general/pixel_paint/visit_time", req -> visitTime());
        server.route("yellowpage_v3/matrix_hi_call/lottery/pop", req -> new JsonObject());
        server.route(IDIOM_MASTER + "material", req -> JsonParser.parseString(PLACEHOLDER_ANIMATION));
        server.route("ads/icon.png", req -> AD_IMAGE);
    }

    private Object config() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("switches", switches);
        config.put("controller", controller);
        config.put("use_limit", useLimit);
        return config;
    }

    /**
     * Brings HP up to now: the points recovered since mHpRecoverFromMs, up to defaultHp. At or
     * above defaultHp nothing is counted.
     */
    private void recoverHp() {
        long now = mServer.now();
        if (hp >= defaultHp) {
            mHpRecoverFromMs = now;
            return;
        }
        long intervalMs = hpRecoverSeconds * 1000;
        long points = (now - mHpRecoverFromMs) / intervalMs;
        hp = (int) Math.min(defaultHp, hp + points);
        mHpRecoverFromMs = hp >= defaultHp ? now : mHpRecoverFromMs + points * intervalMs;
    }

    /**
     * The UserHpModel answer: recover_ts is when HP is back at defaultHp (now when it is).
     */
    private Map<String, Object> hp(boolean ok) {
        long nowSec = mServer.now() / 1000;
        long recoverSec = hp >= defaultHp ? nowSec
                : (mHpRecoverFromMs + (defaultHp - hp) * hpRecoverSeconds * 1000) / 1000;
        Map<String, Object> model = new HashMap<>();
        model.put("cur_hp", hp);
        model.put("default_hp", defaultHp);
        model.put("cur_ts", nowSec);
        model.put("recover_ts", recoverSec);
        model.put("hp_recover_time", hpRecoverSeconds);
        model.put("is_ok", ok);
        return model;
    }

    private Object queryHp() {
        recoverHp();
        return hp(true);
    }

    /**
     * Adds num points up to maxHp; refused when HP is at maxHp already.
     */
    private Object addHp(int num) {
        recoverHp();
        if (hp >= maxHp) {
            return hp(false);
        }
        hp = Math.min(maxHp, hp + num);
        return hp(true);
    }

    /**
     * Spends one point; refused at 0. Going below defaultHp starts the recovery count.
     */
    private Object useHp() {
        recoverHp();
        if (hp <= 0) {
            return hp(false);
        }
        hp--;
        return hp(true);
    }

    private Map<String, Object> coins(boolean ok, String msg) {
        Map<String, Object> result = new HashMap<>();
        result.put("ingot", ingot);
        result.put("is_ok", ok);
        if (msg != null) {
            result.put("msg", msg);
        }
        return result;
    }

    private Object addIngot(long num) {
        ingot += num;
        return coins(true, null);
    }

    private Object useIngot(long num) {
        if (ingot < num) {
            return coins(false, "元宝不足");
        }
        ingot -= num;
        return coins(true, null);
    }

    /**
     * Buys a pet with coins: refused when the user has it or the coins are short.
     */
    private Object getPet(String petId) throws GameServer.ServerError {
        Long price = petPrices.get(petId);
        if (price == null) {
            throw new GameServer.ServerError(GameServer.CODE_ERROR, "no such pet: " + petId);
        }
        if (myPets.contains(petId)) {
            return coins(false, "已拥有该宠物");
        }
        if (ingot < price) {
            return coins(false, "元宝不足");
        }
        ingot -= price;
        myPets.add(petId);
        return coins(true, null);
    }

    private Object lotteryPrizeCount() {
        Map<String, Object> result = new HashMap<>();
        result.put("prize_count", lotteryPrizeCount);
        return result;
    }

    /**
     * GET: the chances left. POST with type add_chance: one more chance, answered as res.
     */
    private Object competition(GameServer.Request req) throws GameServer.ServerError {
        Map<String, Object> result = new HashMap<>();
        if (!"POST".equals(req.method)) {
            result.put("leftTimes", competeLeftTimes);
            return result;
        }
        if (!"add_chance".equals(req.param("type"))) {
            throw new GameServer.ServerError(GameServer.CODE_ERROR, "unknown type: " + req.param("type"));
        }
        competeLeftTimes++;
        result.put("res", competeLeftTimes);
        return result;
    }

    /**
     * The server's date as "yyyyMMdd".
     */
    private Object visitTime() {
        Map<String, Object> result = new HashMap<>();
        result.put("time", mServer.day(0));
        return result;
    }
}
