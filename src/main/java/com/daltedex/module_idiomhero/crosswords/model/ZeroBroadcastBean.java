package com.daltedex.module_idiomhero.crosswords.model;

import java.util.List;

/**
 * The zero-lottery broadcast (zero/announce): lines about lucky codes and about prizes.
 */
public class ZeroBroadcastBean {
    public List<String> luckCodeList;
    public List<String> prizeList;
}
