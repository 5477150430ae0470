package com.daltedex.dialer.base.stat;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the maker's analytics library (not available): each event is written to the log
 * and nothing is sent or kept.
 */
public class StatRecorder {
    private static final String TAG = "StatRecorder";

    public static void record(String path, String key, Object value) {
        Log.i(TAG, path + " " + key + "=" + value);
    }

    public static void record(String path, Map<String, Object> values) {
        Log.i(TAG, path + " " + values);
    }

    public static void recordEvent(String path, String event) {
        Log.i(TAG, path + " " + event);
    }
}
