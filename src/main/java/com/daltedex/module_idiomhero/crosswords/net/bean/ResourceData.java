package com.daltedex.module_idiomhero.crosswords.net.bean;

/**
 * The server's date (visit_time) as "yyyyMMdd", e.g. "20200601".
 */
public class ResourceData {
    public String time;
}
