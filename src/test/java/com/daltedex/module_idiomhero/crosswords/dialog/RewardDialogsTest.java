package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.Await;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.fragment.TaskFragment;
import com.daltedex.stubserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {
    private GameServer server;
    private FragmentActivity activity;
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        server = GameServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void addHpShowsTheServersHpAndRecoveryAndPlaysTheVideo() {
        server.core.hp = 3;
        AddHpDialog dialog = new AddHpDialog(activity, null);
        dialog.setCallback(new AddHpDialog.AdCloseCallback() {
            public void onVideoClosed() { calls.append("closed"); }
            public void onError() { calls.append("error"); }
        });
        dialog.show();
        Await.until(() -> text(dialog, R.id.hp_count).equals("3 / 10"));
        String countDown = text(dialog, R.id.count_down_text);
        assertTrue(countDown, countDown.matches("0[0-5]分\\d\\d秒后恢复1点体力"));
        dialog.findViewById(R.id.get_hp_btn).performClick();
        idle();
        assertEquals("closed", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void extraTicketsShowCancelLateAndReportTheVideo() {
        GetExtraTicketDialog dialog = new GetExtraTicketDialog(activity, 5);
        dialog.setCallback(new GetExtraTicketDialog.AdCloseCallback() {
            public void onVideoClosed() { calls.append("single "); }
            public void onError() { }
        });
        dialog.show();
        assertEquals("x5", text(dialog, R.id.box_number_txt));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.cancel_button).getVisibility());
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
        assertEquals("single double", calls.toString());
        assertFalse(doubleDialog.isShowing());
        // The click went through the tracing closure, which recorded where it was handled.
        assertTrue(ShadowLog.getLogsForTag("StatRecorder").stream()
                .anyMatch(l -> l.msg.contains("GetExtraTicketDoubleDialog.java:111")));
    }

    /**
     * The fast-click guard keeps the last tap's time in a static, which an earlier test in this JVM
     * may have set at a later time of its own clock: move well past it.
     */
    private static void pastLastTap() {
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
    }

    private LotteryRedPacketDialog openRedPacket(int level) {
        pastLastTap();
        LotteryRedPacketDialog packet = LotteryRedPacketDialog.newInstance(level);
        packet.show(activity.getSupportFragmentManager(), "packet" + level);
        idle();
        return packet;
    }

    @Test
    public void redPacketPlaysTheVideoThenGivesTheLevelsReward() {
        openRedPacket(12).getView().findViewById(R.id.iv_open).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof GetBenefitPrizeDialog);
        assertTrue(server.benefit.levelRewardList.contains(12));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("packet12"));

        server.failWithCode = 5000;
        openRedPacket(13).getView().findViewById(R.id.iv_open).performClick();
        Await.until(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.benefit.levelRewardList.contains(13));

        openRedPacket(14).getView().findViewById(R.id.iv_close).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("packet14"));
    }

    @Test
    public void skinUnlockPlaysVideosForUnlockAndClose() {
        SkinUnlockDialog.AdCloseCallback callback = new SkinUnlockDialog.AdCloseCallback() {
            public void onVideoClosed() { calls.append("unlocked "); }
            public void onStartGame() { calls.append("start"); }
        };
        SkinUnlockDialog unlock = new SkinUnlockDialog(activity);
        unlock.setCallback(callback);
        unlock.show();
        unlock.findViewById(R.id.unlock).performClick();
        idle();
        assertFalse(unlock.isShowing());

        SkinUnlockDialog start = new SkinUnlockDialog(activity);
        start.setCallback(callback);
        start.show();
        start.findViewById(R.id.start).performClick();
        assertFalse(start.isShowing());
        assertEquals("unlocked start", calls.toString());

        SkinUnlockDialog close = new SkinUnlockDialog(activity);
        close.setCallback(callback);
        close.show();
        close.findViewById(R.id.close).performClick();
        // The full-screen ad loads first; the dialog goes when it closes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdLoadingDialog);
        assertTrue(close.isShowing());
        idle();
        assertFalse(close.isShowing());
        assertEquals("unlocked start", calls.toString());
    }

    @Test
    public void featureUnlockChanceAndNetErrorReport() {
        FeatureUnlockDialog unlock = new FeatureUnlockDialog(activity, 100224, 2);
        unlock.setCallback(new FeatureUnlockDialog.AdCloseCallback() {
            public void onVideoClosed() { calls.append("unlocked "); }
            public void unlockByCoin(int cost) { calls.append("coins").append(cost).append(' '); }
        });
        unlock.setNormalCallback(type -> calls.append("closed "));
        unlock.show();
        unlock.findViewById(R.id.start).performClick();
        unlock.findViewById(R.id.feature_unlock_video).performClick();
        idle();
        assertFalse(unlock.isShowing());

        GuessChanceDialog chance = new GuessChanceDialog(activity, 100212);
        chance.show();
        chance.setOnClickListener(() -> calls.append("chance "));
        chance.findViewById(R.id.guess_chance_video).performClick();
        idle();
        assertFalse(chance.isShowing());

        NetErrorDialog.NetErrorDialogListener listener = new NetErrorDialog.NetErrorDialogListener() {
            public void onReconnect() { calls.append("reconnect "); }
            public void onCancel() { calls.append("cancel"); }
        };
        for (int id : new int[]{R.id.net_error_reconnect, R.id.net_error_cancel}) {
            NetErrorDialog error = new NetErrorDialog(activity);
            error.setOnListener(listener);
            error.show();
            error.findViewById(id).performClick();
            assertFalse(error.isShowing());
        }
        assertEquals("coins200 unlocked chance reconnect cancel", calls.toString());
    }

    @Test
    public void featureUnlockByCoinsIsRefusedWhenCoinsAreShort() {
        server.core.ingot = 100;
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TaskFragment.newInstance()).commitNow();
        pastLastTap();
        activity.findViewById(R.id.wulin_action_btn).performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        unlock.findViewById(R.id.start).performClick();
        Await.until(() -> "您的元宝不足哦".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unlock.isShowing() && unlock.findViewById(R.id.start).isEnabled());
        assertEquals(100, server.core.ingot);
    }
}
