package com.daltedex.module_idiomhero.crosswords.model;

/**
 * The answer to zero/upload_user_info; msg tells why when is_ok is false.
 */
public class ZeroLotteryExchangeInfo {
    public boolean is_ok;
    public String msg;
}
