package com.daltedex.metis;

import android.app.Application;
import android.os.Build;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.Map;

/**
 * Entry point of the quality statistics: hands each record to the app's statistics.
 */
public class Metis {
    /**
     * Name of the process the statistics are recorded in.
     */
    public static String mProcessName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;

    private static volatile Metis sInstance;

    public static Metis getInstance() {
        if (sInstance == null) {
            synchronized (Metis.class) {
                if (sInstance == null) {
                    sInstance = new Metis();
                }
            }
        }
        return sInstance;
    }

    public void onStatisticRecord(String event, Map<String, Object> data) {
        StatRecorder.record(event, data);
    }
}
