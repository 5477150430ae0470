package com.daltedex.dialer.base;

import android.os.SystemClock;

/**
 * Stand-in for the maker's click helper (not available): tells a repeated tap from a new one.
 */
public class ClickUtils {
    private static final long FAST_CLICK_INTERVAL = 500;

    // Starts one interval back, so the very first call is never a fast click, even on a clock
    // that has only just started.
    private static long sLastClickTime = -FAST_CLICK_INTERVAL;

    /**
     * True when this call comes less than 500 ms after the last call that was let through. A clock
     * behind that call (one started again, as in each test of a test run) lets the call through.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now >= sLastClickTime && now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
