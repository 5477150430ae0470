/*
 * Runs the reward dialogs on a bare FragmentActivity and drives the main looper by hand. The first
 * test shows both extra-ticket dialogs, checks the delayed cancel button, and records each video
 * callback in calls. It also checks that the double dialog's click was logged. The second test
 * opens the lottery red packet at three levels: one succeeds, one fails on the server and one is
 * closed. The red-packet helper must move the clock on before each show because of the fast-click
 * guard.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.Await;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardDialogsTest extends ServerTestBase {
    private FragmentActivity activity;
    /**
     * Collects callback names in the order they fire, so one assert can check both the order and
     * the count.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Runs every task that is already due on the main looper without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void extraTicketsShowCancelLateAndReportTheVideo() {
        // The ticket count 5 passed here is shown as "x5".
        GetExtraTicketDialog dialog = new GetExtraTicketDialog(activity, 5);
        dialog.setCallback(new GetExtraTicketDialog.AdCloseCallback() {
            public void onVideoClosed() { calls.append("single "); }
            public void onError() { }
        });
        dialog.show();
        assertEquals("x5", text(dialog, R.id.box_number_txt));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.cancel_button).getVisibility());
        // Cancel stays hidden at first; after three seconds of looper time it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel_button).getVisibility());
        dialog.findViewById(R.id.play_button).performClick();
        idle();
        assertFalse(dialog.isShowing());

        GetExtraTicketDoubleDialog doubleDialog = new GetExtraTicketDoubleDialog(activity, 5);
        doubleDialog.setCallback(new GetExtraTicketDoubleDialog.AdCloseCallback() {
            public void onVideoClosed() { calls.append("double"); }
            public void onError() { }
        });
        doubleDialog.show();
        assertEquals("x5", text(doubleDialog, R.id.box_number_txt));
        doubleDialog.findViewById(R.id.play_button).performClick();
        idle();
        // Each dialog's video callback fired once and in order, and the single one appended its
        // trailing space.
        assertEquals("single double", calls.toString());
        assertFalse(doubleDialog.isShowing());
        // The click went through the tracing closure, which recorded where it was handled.
        assertTrue(ShadowLog.getLogsForTag("StatRecorder").stream()
                .anyMatch(l -> l.msg.contains("GetExtraTicketDoubleDialog.java:111")));
    }

    /**
     * The fast-click guard drops a tap less than 500 ms after the last one, whose time it keeps in a
     * static across tests: move well past it.
     */
    private static void pastLastTap() {
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
    }

    /**
     * Shows a fresh red packet for a level under its own tag and idles so that its view exists
     * before the caller taps into it.
     */
    private LotteryRedPacketDialog openRedPacket(int level) {
        pastLastTap();
        LotteryRedPacketDialog packet = LotteryRedPacketDialog.newInstance(level);
        // A tag per level lets each check find or miss exactly this packet.
        packet.show(activity.getSupportFragmentManager(), "packet" + level);
        idle();
        return packet;
    }

    @Test
    public void redPacketPlaysTheVideoThenGivesTheLevelsReward() {
        openRedPacket(12).getView().findViewById(R.id.iv_open).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof GetBenefitPrizeDialog);
        // A successful open stores the level in the server's reward list and removes the packet
        // fragment.
        assertTrue(server.benefit.levelRewardList.contains(12));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("packet12"));

        // With the server failing, the open shows the network toast and level 13 earns nothing.
        server.failWithCode = 5000;
        openRedPacket(13).getView().findViewById(R.id.iv_open).performClick();
        Await.until(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.benefit.levelRewardList.contains(13));

        // Closing removes the packet without touching the reward list.
        openRedPacket(14).getView().findViewById(R.id.iv_close).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("packet14"));
    }
}
