/*
 * Stores and reads typed settings in one private SharedPreferences file, reached through the
 * application context that BaseUtil holds, so BaseUtil.init must run first; writes use apply.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Stand-in for the maker's preference library (not available): SharedPreferences under the same
 * API.
 */
public class PrefUtil {
    private static final String PREF_NAME = "dialer_pref";

    private static SharedPreferences getPref() {
        return BaseUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setKey(String key, boolean value) {
        getPref().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        getPref().edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        getPref().edit().putLong(key, value).apply();
    }

    public static void setKey(String key, String value) {
        getPref().edit().putString(key, value).apply();
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return getPref().getBoolean(key, defValue);
    }

    public static int getKeyInt(String key, int defValue) {
        return getPref().getInt(key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        return getPref().getLong(key, defValue);
    }

    public static String getKeyString(String key, String defValue) {
        return getPref().getString(key, defValue);
    }

    public static boolean containsKey(String key) {
        return getPref().contains(key);
    }
}
