/*
 * A flat copy of one zero-lottery goods row that the list shows. It inherits itemId, itemType and
 * Serializable from BaseZeroModel, and its fields repeat those of ZeroLotteryGoodsBean.GoodsBean.
 * It is filled one setter at a time after construction.
 */
package com.daltedex.module_idiomhero.crosswords.model;

/**
 * A goods row of the zero-lottery list (see ZeroLotteryGoodsBean.GoodsBean).
 */
public class ZeroGoodsModel extends BaseZeroModel {
    /**
     * Every field here is serialized together with the base class, so any field added must be
     * Serializable or transient.
     */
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

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public void setDrawTime(String drawTime) {
        this.drawTime = drawTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIssuedCodeNum(long issuedCodeNum) {
        this.issuedCodeNum = issuedCodeNum;
    }

    public void setLeftCodeNum(long leftCodeNum) {
        this.leftCodeNum = leftCodeNum;
    }

    public void setLeftDrawTime(long leftDrawTime) {
        this.leftDrawTime = leftDrawTime;
    }

    public void setLuckCode(String luckCode) {
        this.luckCode = luckCode;
    }

    public void setMyCodeNum(long myCodeNum) {
        this.myCodeNum = myCodeNum;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCodeNum(long totalCodeNum) {
        this.totalCodeNum = totalCodeNum;
    }

    /**
     * The setter is named setWin but writes isWin.
     */
    public void setWin(boolean win) {
        isWin = win;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }
}
