package com.daltedex.dialer.base.pref;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Stand-in for the maker's preference library (not available): the essential preferences (such as
 * the sign-in cookie) in a SharedPreferences file of their own.
 */
public class PrefEssentialUtil {
    private static final String PREF_NAME = "dialer_pref_essential";

    public static String getKeyString(String key, String defValue) {
        return BaseUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(key, defValue);
    }
}
