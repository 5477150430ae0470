/*
 * Runs RewardVideoAdHelper on a bare FragmentActivity with no game server. Each test builds a
 * helper whose callback counts its calls by slot in calls, starts an ad, then idles the main
 * looper and checks the loading dialog, the toast and the counts. CommercialAdPresenter.setNoFill
 * is a static switch, so tearDown turns it off for later tests.
 */
package com.daltedex.module_idiomhero.commercial;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
    private FragmentActivity activity;
    /** onVideoFull, onVideoComplete, onVideoFailed, onVideoClosed */
    private final int[] calls = new int[4];

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        CommercialAdPresenter.setNoFill(false);
    }

    private RewardVideoAdHelper helper() {
        RewardVideoAdHelper helper = new RewardVideoAdHelper(activity, AdConstants.AD_ADD_HP_REWARD_TU);
        helper.setCallback(new IVideoRewardCallback() {
            public void onVideoFull() { calls[0]++; }
            public void onVideoComplete() { calls[1]++; }
            public void onVideoFailed() { calls[2]++; }
            public void onVideoClosed() { calls[3]++; }
        });
        return helper;
    }

    @Test
    public void rewardVideoShowsLoadingThenReportsTheCloseOnce() {
        // The loading dialog shows at once, closes when the looper idles, and the close is
        // reported once with no failure.
        helper().startRewardAD();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof AdLoadingDialog && loading.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertEquals(1, calls[3]);
        assertEquals(0, calls[2]);
    }

    @Test
    public void rewardVideoWithoutNetworkToastsAndFetchesNothing() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the helper only shows the no-internet toast: no loading dialog,
        // and neither the failure nor the close callback runs.
        shadowOf(cm).setActiveNetworkInfo(null);
        helper().startRewardAD();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_internet_hint), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, calls[2] + calls[3]);
    }

    @Test
    public void rewardVideoWithAnEmptyFillFails() {
        // An empty fill hides the loading dialog and reports a failure once, with no close.
        CommercialAdPresenter.setNoFill(true);
        helper().startRewardAD();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, calls[2]);
        assertEquals(0, calls[3]);
    }
}
