/*
 * Parsed server answer whose three lists hold the goods of the ongoing, finished and expired
 * sections.
 */
package com.daltedex.module_idiomhero.crosswords.model;

import java.util.List;

/**
 * The zero-lottery home (zero/home): time left in the round and the goods by section.
 */
public class ZeroLotteryGoodsBean {
    public long leftSeconds;
    public List<GoodsBean> ongoingList;
    public List<GoodsBean> finishedList;
    public List<GoodsBean> expiredList;

    /**
     * Its fields match those of ZeroGoodsModel one to one, so a row is made by copying them
     * across.
     */
    public static class GoodsBean {
        public int prizeId;
        public String drawTime;
        public String imgUrl;
        public long issuedCodeNum;
        public long leftCodeNum;
        public long leftDrawTime;
        public String luckCode;
        public long myCodeNum;
        public int phase;
        public String price;
        public String title;
        public long totalCodeNum;
        public boolean isWin;
        public int status;
        public String expiredTime;
    }
}
