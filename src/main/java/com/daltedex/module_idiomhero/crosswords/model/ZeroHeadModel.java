package com.daltedex.module_idiomhero.crosswords.model;

import java.util.List;

/**
 * The head row of the zero-lottery list: time left in the round and the broadcast lines.
 */
public class ZeroHeadModel extends BaseZeroModel {
    public long leftSeconds;
    public List<String> broadcastList;

    public void setLeftSeconds(long leftSeconds) {
        this.leftSeconds = leftSeconds;
    }

    public void setBroadcastList(List<String> broadcastList) {
        this.broadcastList = broadcastList;
    }
}
