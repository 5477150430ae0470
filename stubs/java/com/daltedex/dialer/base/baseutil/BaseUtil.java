package com.daltedex.dialer.base.baseutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Stand-in for the maker's base library (not available): holds the application context, which the
 * Application hands over through {@link #init(Context)} when it starts.
 */
public class BaseUtil {
    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * True when the app is built debuggable.
     */
    public static boolean isDebugMode() {
        return (sAppContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
