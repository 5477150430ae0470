/*
 * Robolectric tests for MetisRecord. The first test checks that a filled request is written as
 * exactly one line under the "StatRecorder" log tag. That line carries the request id, placement,
 * counts, the ads' hash codes and the placement's previous request time. The second test checks
 * that exposures and clicks are kept in lists per ad id on the message.
 */
package com.daltedex.metis.quality.domestic;

import com.daltedex.metis.quality.model.AdRequestStateMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MetisRecordTest {

    /**
     * Reads the newest message logged under "StatRecorder", and throws IndexOutOfBoundsException
     * when nothing has been logged.
     */
    private static String lastRecord() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatRecorder");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void filledRequestIsRecordedWithThePlacementsPreviousRequestTime() {
        AdRequestStateMessage first = MetisRecord.createRequest("1.0", 3, "placement-a", "video", 2);
        assertEquals(0L, first.lastRequestAdTime);
        // A second request on the same placement takes the first request's requestAdTime as its
        // previous time.
        AdRequestStateMessage second = MetisRecord.createRequest("1.0", 3, "placement-a", "video", 2);
        assertEquals(first.requestAdTime, second.lastRequestAdTime);

        // Any objects can serve as ads here, because the record lists them only by hashCode, in
        // list order, joined by commas.
        Object adOne = "ad-one";
        Object adTwo = "ad-two";
        // Counting the log lines before the call checks that onAdFilled adds exactly one record,
        // whatever was logged earlier.
        int before = ShadowLog.getLogsForTag("StatRecorder").size();
        MetisRecord.onAdFilled(second, Arrays.asList(adOne, adTwo), 0);

        assertEquals(before + 1, ShadowLog.getLogsForTag("StatRecorder").size());
        String record = lastRecord();
        assertTrue(record.startsWith("AD_REQUEST_EVENT "));
        assertTrue(record.contains("ad_request_id=" + second.requestId));
        assertTrue(record.contains("ad_placement=placement-a"));
        assertTrue(record.contains("ad_request_num=2"));
        // ad_request_num is the count given to createRequest, while ad_filled_num is the size of
        // the filled list.
        assertTrue(record.contains("ad_filled_num=2"));
        assertTrue(record.contains("ad_uuid_list=" + adOne.hashCode() + "," + adTwo.hashCode()));
        assertTrue(record.contains("ad_placement_last_request_time=" + first.requestAdTime));
        assertTrue(record.contains("process_name=main"));
    }

    @Test
    public void eachExposureAndClickIsAppendedPerAd() {
        AdRequestStateMessage msg = MetisRecord.createRequest("1.0", 7, 3, "placement-b", "image", 1);
        // Each call appends a time to that ad's own entry, and repeated exposures of ad 11 are not
        // merged.
        MetisRecord.onSDKExpose(msg, 11);
        MetisRecord.onSDKExpose(msg, 11);
        MetisRecord.onSDKClick(msg, 11);
        MetisRecord.onSDKExpose(msg, 22);

        assertEquals(2, msg.sdkAdStateMap.get(11).sdkAdExposeTimeList.size());
        assertEquals(1, msg.sdkAdStateMap.get(11).sdkAdClickTimeList.size());
        assertEquals(1, msg.sdkAdStateMap.get(22).sdkAdExposeTimeList.size());
        // The exposure is recorded after the request, so its time is not earlier than
        // requestAdTime.
        assertTrue(msg.sdkAdStateMap.get(11).sdkAdExposeTimeList.get(0) >= msg.requestAdTime);
    }
}
