package com.daltedex.module_idiomhero.crosswords.utils;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stat records of the reward-video waterfall: each step of one TU (fetch, render, show) is
 * recorded under one path with the TU and the step's details.
 */
public class WaterfallUtil {
    private static final String PATH_WATERFALL = "path_idiom_ad_waterfall";

    public static void recordFetchAD(int tu) {
        record(tu, "fetch");
    }

    public static void recordContextNull(int tu) {
        record(tu, "context_null");
    }

    public static void recordNetError(int tu) {
        record(tu, "net_error");
    }

    public static void recordNoAdFinish(int tu) {
        record(tu, "no_ad_finish");
    }

    /**
     * Ads arrived: how many, and whether they were fetched to be cached or to be shown.
     */
    public static void recordRenderAD(int tu, List<AD> adList, boolean preCache) {
        Map<String, Object> values = values(tu, "render");
        values.put("count", adList == null ? 0 : adList.size());
        values.put("pre_cache", preCache);
        StatRecorder.record(PATH_WATERFALL, values);
    }

    /**
     * A show was asked for: the show state and how many cached ads there were.
     */
    public static void recordClickShowAD(int tu, List<AD> cachedAds, int showState) {
        Map<String, Object> values = values(tu, "click_show");
        values.put("cached", cachedAds == null ? 0 : cachedAds.size());
        values.put("show_state", showState);
        StatRecorder.record(PATH_WATERFALL, values);
    }

    public static void recordStartShowAD(int tu, AD ad) {
        Map<String, Object> values = values(tu, "start_show");
        values.put("title", ad.getTitle());
        StatRecorder.record(PATH_WATERFALL, values);
    }

    private static void record(int tu, String step) {
        StatRecorder.record(PATH_WATERFALL, values(tu, step));
    }

    private static Map<String, Object> values(int tu, String step) {
        Map<String, Object> values = new HashMap<>();
        values.put("tu", tu);
        values.put("step", step);
        return values;
    }
}
