/*
 * Builds and completes per-request ad-statistics messages. A createRequest overload stamps a
 * random id, the caller's data and both wall-clock and elapsed-since-boot times. onAdFilled later
 * adds the fill time, ad count and ad hash codes, then passes the message to record, which reports
 * it to Metis. Exposure and click callbacks add times to per-ad entries of the same message, and a
 * static map keeps each placement's last request time across calls.
 */
package com.daltedex.metis.quality.domestic;

import android.os.SystemClock;

import com.daltedex.metis.Metis;
import com.daltedex.metis.quality.model.AdRequestStateMessage;
import com.daltedex.metis.util.MetisUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MetisRecord {
    /**
     * Maps each placement id to the wall-clock time of its latest request from the first
     * createRequest overload; being static, it spans every message in the process, and
     * getLastRequestTime creates it on first use.
     */
    private static ConcurrentHashMap<String, Long> mAdLastRequestMap;

    /**
     * Stores the wall-clock time and elapsedRealtime together, so later timestamps can be derived
     * from the pair; it also records this time as the placement's latest, which the next call for
     * that placement gets back as lastRequestAdTime.
     */
    public static AdRequestStateMessage createRequest(String sdkVersion, int platform, String placementId, String requestAdType, int requestAdNum) {
        AdRequestStateMessage msg = new AdRequestStateMessage();
        msg.requestId = generateUUID();
        msg.sdkVersion = sdkVersion;
        msg.platform = platform;
        msg.placementId = placementId;
        msg.requestAdTime = System.currentTimeMillis();
        msg.lastRequestAdTime = getLastRequestTime(placementId, msg.requestAdTime);
        msg.requestAdElapsedTime = SystemClock.elapsedRealtime();
        msg.requestAdType = requestAdType;
        msg.requestAdNum = requestAdNum;
        return msg;
    }

    /**
     * Unlike the overload above, this one sets tu and neither reads nor updates the per-placement
     * map, so lastRequestAdTime is left unassigned.
     */
    public static AdRequestStateMessage createRequest(String sdkVersion, int tu, int platform, String placementId, String requestAdType, int requestAdNum) {
        AdRequestStateMessage msg = new AdRequestStateMessage();
        msg.requestId = generateUUID();
        msg.sdkVersion = sdkVersion;
        msg.tu = tu;
        msg.platform = platform;
        msg.placementId = placementId;
        msg.requestAdTime = System.currentTimeMillis();
        msg.requestAdElapsedTime = SystemClock.elapsedRealtime();
        msg.requestAdType = requestAdType;
        msg.requestAdNum = requestAdNum;
        return msg;
    }

    /**
     * A null msg is ignored. The fill time is the request wall time plus the time elapsed since
     * the request, so a wall-clock change in between does not shift it: request at 1,000,000 ms
     * with elapsed 5,000 and fill at elapsed 5,300 gives 1,000,300.
     */
    public static void onAdFilled(AdRequestStateMessage msg, Object ad, int error_code) {
        if (msg == null) {
            return;
        }
        msg.filledAdTime = SystemClock.elapsedRealtime() - msg.requestAdElapsedTime +  msg.requestAdTime;
        msg.filledAdNum = getAdNum(ad);
        msg.adHashCodeList = getAdHashcodeList(ad);
        msg.errorCode = error_code;
        record(msg);
    }

    /**
     * Same as the overload above, but it also stores error_msg, which record sends as
     * ad_error_msg.
     */
    public static void onAdFilled(AdRequestStateMessage msg, Object ad, int error_code, String error_msg) {
        if (msg == null) {
            return;
        }
        msg.filledAdTime = SystemClock.elapsedRealtime() - msg.requestAdElapsedTime +  msg.requestAdTime;
        msg.filledAdNum = getAdNum(ad);
        msg.adHashCodeList = getAdHashcodeList(ad);
        msg.errorCode = error_code;
        msg.errorMsg = error_msg;
        record(msg);
    }

    /**
     * Appends a derived wall-clock exposure time to the entry for adHashCode; nothing is sent from
     * here, and a null msg does nothing.
     */
    public static void onSDKExpose(AdRequestStateMessage msg, int adHashCode) {
        AdRequestStateMessage.AdSdkCallBackMessage adSdkCallBackMessage = getAdSDkCallBackMessage(msg, adHashCode);
        if (adSdkCallBackMessage != null) {
            adSdkCallBackMessage.sdkAdExposeTimeList.add(SystemClock.elapsedRealtime() - msg.requestAdElapsedTime +  msg.requestAdTime);
        }
    }

    public static void onSDKClick(AdRequestStateMessage msg, int adHashCode) {
        AdRequestStateMessage.AdSdkCallBackMessage adSdkCallBackMessage = getAdSDkCallBackMessage(msg, adHashCode);
        if (adSdkCallBackMessage != null) {
            adSdkCallBackMessage.sdkAdClickTimeList.add(SystemClock.elapsedRealtime() - msg.requestAdElapsedTime +  msg.requestAdTime);
        }
    }

    /**
     * Creates the map and the entry on demand, so repeated calls for one hash code share one
     * entry; it returns null only for a null msg.
     */
    private static AdRequestStateMessage.AdSdkCallBackMessage getAdSDkCallBackMessage(AdRequestStateMessage msg, int adHashCode) {
        AdRequestStateMessage.AdSdkCallBackMessage adSdkCallBackMessage = null;
        if (msg == null) {
            return null;
        }
        if (msg.sdkAdStateMap == null) {
            msg.sdkAdStateMap = new HashMap<>();
        }
        if (msg.sdkAdStateMap.containsKey(adHashCode)) {
            adSdkCallBackMessage = msg.sdkAdStateMap.get(adHashCode);
        } else {
            adSdkCallBackMessage = new AdRequestStateMessage.AdSdkCallBackMessage();
            msg.sdkAdStateMap.put(adHashCode, adSdkCallBackMessage);
        }
        return adSdkCallBackMessage;
    }

    /**
     * Strips the dashes from a random UUID and uppercases it, giving 32 hex characters.
     */
    public static String generateUUID() {
        UUID uuid = UUID.randomUUID();
        String requestId = uuid.toString().replace("-", "").toUpperCase();
        return requestId;
    }

    /**
     * A List counts its size, an Integer is taken as the count itself, any other non-null object
     * counts as one ad, and null counts as zero.
     */
    private static int getAdNum(Object object) {
        int adNum = 0;
        if (object instanceof List) {
            List adList = (List) object;
            if (adList != null) {
                adNum = adList.size();
            }
        } else if (object instanceof Integer) {
            adNum = (int) object;
        } else if (object != null){
            adNum = 1;
        }
        return adNum;
    }

    /**
     * Joins the hash codes with commas and no spaces: two ads hashing to 12 and 34 give "12,34".
     */
    private static String getAdHashcodeList(Object object) {
        List<Integer> list = new ArrayList<>();
        if (object instanceof List) {
            List adList = (List) object;
            if (adList != null && adList.size() > 0) {
                for (Object o : adList) {
                    list.add(o.hashCode());
                }
            }
        } else if (object != null){
            list.add(object.hashCode());
        }
        return list.toString().replace("[","").replace("]","").replace(" ","");
    }

    /**
     * Returns the time stored before, or 0 on the placement's first request, then stores now:
     * requests at 1000 and 4000 return 0 and then 1000.
     */
    private static long getLastRequestTime(String placementId, long now) {
        if (mAdLastRequestMap == null) {
            mAdLastRequestMap = new ConcurrentHashMap<>();
        }
        long result = 0L;
        if (mAdLastRequestMap.containsKey(placementId)) {
            result = mAdLastRequestMap.get(placementId);
        }
        mAdLastRequestMap.put(placementId, now);
        return result;
    }

    /**
     * Copies the request and fill fields into a map under fixed keys and reports it as
     * AD_REQUEST_EVENT; exposure and click times are not included.
     */
    private static void record(AdRequestStateMessage message) {
        HashMap data = new HashMap();
        data.put("ad_platform_version", message.sdkVersion);
        data.put("process_name", MetisUtil.judgeMainProcess(Metis.mProcessName));
        data.put("ad_request_id", message.requestId);
        data.put("ad_uuid_list", message.adHashCodeList);
        data.put("ad_tu", message.tu);
        data.put("ad_type", message.requestAdType);
        data.put("ad_platform", message.platform);
        data.put("ad_placement", message.placementId);
        data.put("ad_request_num", message.requestAdNum);
        data.put("ad_request_time", message.requestAdTime);
        data.put("ad_placement_last_request_time", message.lastRequestAdTime);
        data.put("ad_filled_num", message.filledAdNum);
        data.put("ad_filled_time", message.filledAdTime);
        data.put("ad_error_code", message.errorCode);
        data.put("ad_error_msg", message.errorMsg);
        Metis.getInstance().onStatisticRecord("AD_REQUEST_EVENT", data);
    }
}
