package com.daltedex.dialer.base.account;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

/**
 * Stand-in for the maker's sign-in library (not available): the auth token is the
 * {@code auth_token=} value of the stored cookie {@code seattle_tp_cookie}, empty when there is none.
 */
public class AccountUtil {
    private static final String KEY_COOKIE = "seattle_tp_cookie";
    private static final String AUTH_TOKEN = "auth_token=";

    public static String getAuthToken() {
        String cookie = PrefEssentialUtil.getKeyString(KEY_COOKIE, "");
        if (cookie == null) {
            return "";
        }
        int start = cookie.indexOf(AUTH_TOKEN);
        if (start < 0) {
            return "";
        }
        start += AUTH_TOKEN.length();
        int end = cookie.indexOf(";", start);
        if (end < 0) {
            end = cookie.length();
        }
        return cookie.substring(start, end);
    }
}
