package com.daltedex.module_idiomhero.benefit.model;

/**
 * The answer to an exchange request; msg tells why when is_ok is false.
 */
public class ExchangeInfo {
    public boolean is_ok;
    public String msg;
}
