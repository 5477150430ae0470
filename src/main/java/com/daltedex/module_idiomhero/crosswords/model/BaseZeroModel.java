package com.daltedex.module_idiomhero.crosswords.model;

import java.io.Serializable;

/**
 * One row of the zero-lottery list: itemType says which kind of row (0 head, 1/3/5 section titles,
 * 2/4/6 goods of the ongoing, finished and expired sections).
 */
public class BaseZeroModel implements Serializable {
    public int itemId;
    public int itemType;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
