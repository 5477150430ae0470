package com.daltedex.module_idiomhero.crosswords.coin;

/**
 * The outcome of a coin request: the server was not reached, it refused a spend beyond the
 * balance, or it did what was asked.
 */
public enum NetCoinStatus {
    NET_ERROR,
    COIN_NOT_ENOUGH,
    NET_SUCCESS
}
