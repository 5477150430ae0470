/*
 * Checks NewTimeLimitManager's 7-day new-user period against the server's clock. The manager is a
 * singleton from getInst and reads the first-start time from PrefUtil. updateServerTime answers
 * through a callback, so the helper waits on a flag the callback sets.
 */
package com.daltedex.module_idiomhero.benefit.newtimelimit;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.Await;
import com.daltedex.module_idiomhero.ServerTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewTimeLimitManagerTest extends ServerTestBase {
    private static final long HOUR = 3600_000L;

    private void updateServerTime(NewTimeLimitManager manager) {
        // A one-element array, because the lambda can only set a field of an effectively final
        // local.
        boolean[] done = {false};
        manager.updateServerTime(() -> done[0] = true);
        Await.until(() -> done[0]);
    }

    @Test
    public void countdownAndEndFollowTheServerClock() {
        NewTimeLimitManager manager = NewTimeLimitManager.getInst();
        // first started 6 days 22 hours ago by the server's clock, which runs a day ahead
        server.clockOffsetMs = 24 * HOUR;
        // With the start at 6 days 22 hours ago, 2 hours remain, so 7,200 s is expected within 5
        // s.
        PrefUtil.setKey("tp_app_first_startup_time", server.now() - 6 * 24 * HOUR - 22 * HOUR);

        updateServerTime(manager);
        assertFalse(manager.isTimeOver());
        assertEquals(2 * 3600, manager.getTimeCountDownInSec(), 5);

        // Three more hours pass the end by 1 hour, and the countdown stops at 0 instead of going
        // negative.
        server.clockOffsetMs += 3 * HOUR;
        updateServerTime(manager);
        assertTrue(manager.isTimeOver());
        assertEquals(0, manager.getTimeCountDownInSec());
    }

    @Test
    public void thePeriodStartsAtTheFirstServerTimeWhenNoStartIsRecorded() {
        NewTimeLimitManager manager = NewTimeLimitManager.getInst();
        updateServerTime(manager);
        // With no start recorded, the first server time is stored to within a second, and the full
        // 7 days (604,800 s) remain.
        assertEquals(server.now() / 1000 * 1000, PrefUtil.getKeyLong("tp_app_first_startup_time", 0), 1000);
        assertEquals(7 * 24 * 3600, manager.getTimeCountDownInSec(), 5);
        assertEquals(42, NewTimeLimitManager.REWARD_LEVEL.length);
    }
}
