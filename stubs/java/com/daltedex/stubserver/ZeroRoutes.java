package com.daltedex.stubserver;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in game server (see GameServer): the zero lottery (goods whose lucky codes
 * the user collects; a drawn prize goes to one code) and the real-name upload (anti_addiction).
 * Tests may arrange the public fields.
 */
public class ZeroRoutes {
    private static final String ZERO = "yellowpage_v3/matrix_general/idiom_master/zero/";

    private static final int STATUS_OPEN = 1;
    private static final int STATUS_CODES_OUT = 2;
    private static final int STATUS_DRAWN = 3;
    private static final int STATUS_EXPIRED = 4;

    /**
     * One prize: open while codes are left (STATUS_OPEN), then waiting for its draw
     * (STATUS_CODES_OUT), drawn with the winning luckCode (STATUS_DRAWN), or expired unclaimed.
     */
    public static class Prize {
        public int prizeId;
        public String title;
        public String price;
        public String imgUrl;
        public int phase = 1;
        public long totalCodeNum;
        public long issuedCodeNum;
        public int status = STATUS_OPEN;
        public String drawTime = "";
        public String expiredTime = "";
        public String luckCode = "";

        public Prize(int prizeId, String title, String price, long totalCodeNum, long issuedCodeNum) {
            this.prizeId = prizeId;
            this.title = title;
            this.price = price;
            this.totalCodeNum = totalCodeNum;
            this.issuedCodeNum = issuedCodeNum;
        }
    }

    private final GameServer mServer;

    public final List<Prize> prizes = new ArrayList<>();
    /** The user's lucky codes by prize id, in the order got. */
    public final Map<Integer, List<String>> myCodes = new HashMap<>();
    /** The broadcast's lines about lucky codes given out, newest first. */
    public final List<String> luckCodeLines = new ArrayList<>();
    /** When the current round ends, in server time (ms). */
    public long roundEndMs;
    /** The bodies uploaded to anti_addiction, kept as sent (encrypted). */
    public final List<String> antiAddictionUploads = new ArrayList<>();

    ZeroRoutes(GameServer server) {
        mServer = server;
        roundEndMs = server.now() + 24 * 3600 * 1000L;
        prizes.add(new Prize(1, "蓝牙耳机", "199", 1000, 356));
        prizes.add(new Prize(2, "充电宝", "99", 500, 480));
        Prize drawn = new Prize(3, "保温杯", "59", 300, 300);
        drawn.status = STATUS_DRAWN;
        drawn.drawTime = "2020-05-31 22:00:00";
        drawn.luckCode = "30010128";
        prizes.add(drawn);
        Prize expired = new Prize(4, "电动牙刷", "129", 600, 600);
        expired.status = STATUS_EXPIRED;
        expired.drawTime = "2020-05-24 22:00:00";
        expired.expiredTime = "2020-05-31 22:00:00";
        expired.luckCode = "40010377";
        prizes.add(expired);
        for (Prize prize : prizes) {
            prize.imgUrl = server.url() + ZERO + "img/" + prize.prizeId + ".png";
        }
        luckCodeLines.add("玩家1***8获得了蓝牙耳机幸运码10010356");
        luckCodeLines.add("玩家5***2获得了充电宝幸运码20010480");

        server.route(ZERO + "home", req -> home());
        server.route(ZERO + "announce", req -> announce());
        server.route(ZERO + "award", req -> award(req.intParam("prize_id", 0)));
        server.route("yellowpage_v3/matrix_general/anti_addiction", req -> antiAddiction(req.body));
    }

    private List<String> codesOf(Prize prize) {
        List<String> codes = myCodes.get(prize.prizeId);
        return codes == null ? new ArrayList<>() : codes;
    }

    /**
     * A prize as the app reads it (ZeroLotteryGoodsBean.GoodsBean), with the user's part.
     */
    private Map<String, Object> goods(Prize prize) {
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("prizeId", prize.prizeId);
        goods.put("title", prize.title);
        goods.put("price", prize.price);
        goods.put("imgUrl", prize.imgUrl);
        goods.put("phase", prize.phase);
        goods.put("totalCodeNum", prize.totalCodeNum);
        goods.put("issuedCodeNum", prize.issuedCodeNum);
        goods.put("leftCodeNum", prize.totalCodeNum - prize.issuedCodeNum);
        goods.put("myCodeNum", codesOf(prize).size());
        goods.put("leftDrawTime", prize.status <= STATUS_CODES_OUT ? leftSeconds() : 0);
        goods.put("status", prize.status);
        goods.put("drawTime", prize.drawTime);
        goods.put("expiredTime", prize.expiredTime);
        goods.put("luckCode", prize.luckCode);
        goods.put("isWin", prize.status >= STATUS_DRAWN && codesOf(prize).contains(prize.luckCode));
        return goods;
    }

    private long leftSeconds() {
        return Math.max(0, (roundEndMs - mServer.now()) / 1000);
    }

    /**
     * The round's time left and the prizes by section: open or waiting for the draw, drawn,
     * expired.
     */
    private Object home() {
        List<Object> ongoing = new ArrayList<>();
        List<Object> finished = new ArrayList<>();
        List<Object> expired = new ArrayList<>();
        for (Prize prize : prizes) {
            if (prize.status == STATUS_DRAWN) {
                finished.add(goods(prize));
            } else if (prize.status == STATUS_EXPIRED) {
                expired.add(goods(prize));
            } else {
                ongoing.add(goods(prize));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("leftSeconds", leftSeconds());
        result.put("ongoingList", ongoing);
        result.put("finishedList", finished);
        result.put("expiredList", expired);
        return result;
    }

    /**
     * The lucky codes given out lately and the drawn prizes.
     */
    private Object announce() {
        List<String> prizeLines = new ArrayList<>();
        for (Prize prize : prizes) {
            if (prize.status == STATUS_DRAWN) {
                prizeLines.add(String.format("%s第%d期已开奖，中奖幸运码%s", prize.title, prize.phase, prize.luckCode));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("luckCodeList", new ArrayList<>(luckCodeLines));
        result.put("prizeList", prizeLines);
        return result;
    }

    /**
     * Gives the user the prize's next lucky code; refused once its codes are all given out. The
     * last code closes the prize for its draw.
     */
    private Object award(int prizeId) throws GameServer.ServerError {
        Prize prize = null;
        for (Prize p : prizes) {
            if (p.prizeId == prizeId) {
                prize = p;
            }
        }
        if (prize == null) {
            throw new GameServer.ServerError(GameServer.CODE_ERROR, "no such prize: " + prizeId);
        }
        if (prize.status != STATUS_OPEN) {
            throw new GameServer.ServerError(GameServer.CODE_ERROR, "本期幸运码已发完");
        }
        prize.issuedCodeNum++;
        String code = String.format("%d%03d%04d", prize.prizeId, prize.phase, prize.issuedCodeNum);
        if (prize.issuedCodeNum >= prize.totalCodeNum) {
            prize.status = STATUS_CODES_OUT;
        }
        List<String> codes = myCodes.get(prizeId);
        if (codes == null) {
            codes = new ArrayList<>();
            myCodes.put(prizeId, codes);
        }
        codes.add(code);
        luckCodeLines.add(0, String.format("你获得了%s幸运码%s", prize.title, code));
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        return result;
    }

    /**
     * The body is the encrypted user info as a JSON string; it is kept, not decrypted.
     */
    private Object antiAddiction(String body) {
        antiAddictionUploads.add(JsonParser.parseString(body).getAsString());
        return new HashMap<String, Object>();
    }
}
