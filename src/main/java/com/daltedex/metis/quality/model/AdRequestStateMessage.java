package com.daltedex.metis.quality.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * State of one ad request, from the request to its fill and the ads' exposures and clicks.
 */
public class AdRequestStateMessage {
    public String requestId;
    public String sdkVersion;
    public int tu;
    public int platform;
    public String placementId;
    public String requestAdType;
    public int requestAdNum;
    public long requestAdTime;
    public long requestAdElapsedTime;
    public long lastRequestAdTime;
    public int filledAdNum;
    public long filledAdTime;
    public String adHashCodeList;
    public int errorCode;
    public String errorMsg;
    /**
     * Per ad, keyed by the ad's hash code.
     */
    public Map<Integer, AdSdkCallBackMessage> sdkAdStateMap;

    public static class AdSdkCallBackMessage {
        public List<Long> sdkAdExposeTimeList = new ArrayList<>();
        public List<Long> sdkAdClickTimeList = new ArrayList<>();
    }
}
