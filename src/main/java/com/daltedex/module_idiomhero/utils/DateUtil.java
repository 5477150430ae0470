package com.daltedex.module_idiomhero.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Today's local date as "yyyyMMdd", e.g. "20240131"; used as a prefix of per-day keys.
     */
    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
