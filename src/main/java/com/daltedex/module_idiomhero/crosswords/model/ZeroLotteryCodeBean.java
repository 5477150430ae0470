package com.daltedex.module_idiomhero.crosswords.model;

/**
 * The answer to zero/award: the lucky code the user got for a prize.
 */
public class ZeroLotteryCodeBean {
    public String code;
}
