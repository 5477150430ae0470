package com.daltedex.base.tplog;

import android.util.Log;

/**
 * Stand-in for the maker's log library (not available): android.util.Log. A message with
 * arguments is formatted with String.format; one without is logged as it is.
 */
public class TLog {

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void i(Class<?> tag, String format, Object... args) {
        Log.i(tag.getSimpleName(), format(format, args));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printStackTrace(Throwable t) {
        Log.e("TLog", Log.getStackTraceString(t));
    }

    private static String format(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }
}
