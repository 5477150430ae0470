package com.daltedex.ads.platform;

import android.view.View;

import com.daltedex.dialer.base.baseutil.net.ServerSetting;
import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's ad SDK (not available): one ad of an ad slot (tu). Its images are asked
 * of the configured server, and its exposure and click are recorded through StatRecorder.
 */
public class AD {
    private static final String STAT_PATH = "path_ads";
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final int mTu;
    private final int mId;

    public AD(int tu) {
        mTu = tu;
        mId = sNextId.getAndIncrement();
    }

    public String getTitle() {
        return "Ad " + mId;
    }

    public String getIconUrl() {
        return ServerSetting.baseUrl() + "ads/icon.png";
    }

    public void onExposed(View view) {
        record("expose");
    }

    public void onClicked(View view) {
        record("click");
    }

    private void record(String action) {
        Map<String, Object> values = new HashMap<>();
        values.put("action", action);
        values.put("tu", mTu);
        values.put("ad", mId);
        StatRecorder.record(STAT_PATH, values);
    }
}
