/*
 * Drives the home screen's skin features through HomeTestBase's activity, server and helpers.
 * Below level five, a locked skin shows an unlock dialog: its video unlocks the skin, its close
 * shows a full-screen ad and its start begins a level. From level five on, the picker buys hero
 * and background skins with coins and applies them. Its preview screens unlock a skin by video.
 * SkinStatusManager holds each skin's status and is read by index: 0 for the hero, 1 and 2 for the
 * other tabs.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_idiomhero.Await;
import com.daltedex.module_idiomhero.HomeTestBase;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.LevelPlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LevelSkinPreviewActivity;
import com.daltedex.module_idiomhero.crosswords.activity.RoleBgSkinPreviewActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.SkinUnlockDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangeSkinDialogFragmentTest extends HomeTestBase {

    /**
     * Opens the picker from the home button and returns the view of the fragment shown under its
     * tag; this works only when the picker opens rather than the unlock dialog.
     */
    private View picker() {
        click(R.id.rl_home_changeskin);
        return activity.getSupportFragmentManager().findFragmentByTag("ChangeSkinDialogFragment").getView();
    }

    private void clickIn(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Reads the resource id that the window's background drawable was created from, so a
     * background change shows up as a different id.
     */
    private int background() {
        return shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void belowLevelFiveALockedSkinOffersTheUnlockDialogWhoseVideoUnlocks() {
        // With the unlock flag cleared and no levels finished, the skin entry shows its lock
        // animation and opens the unlock dialog.
        PrefUtil.setKey("key_skin_unlock", false);
        open();
        assertTrue(shown(R.id.lottie_unlock_skin));
        click(R.id.rl_home_changeskin);
        SkinUnlockDialog dialog = (SkinUnlockDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.unlock).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The unlock video sets both the unlock flag and the flag that marks the skin tag to be
        // shown.
        assertTrue(PrefUtil.getKeyBoolean("key_skin_unlock", false));
        assertTrue(PrefUtil.getKeyBoolean("SHOW_CHANGE_SKIN_TAG", false));
    }

    @Test
    public void theUnlockDialogsCloseShowsAnAdAndItsStartStartsALevelAsGoDoes() {
        PrefUtil.setKey("key_skin_unlock", false);
        open();
        click(R.id.rl_home_changeskin);
        Dialog closed = ShadowDialog.getLatestDialog();
        closed.findViewById(R.id.close).performClick();
        // The full-screen ad loads first; the dialog goes when it closes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdLoadingDialog);
        assertTrue(closed.isShowing());
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(closed.isShowing());

        click(R.id.rl_home_changeskin);
        Dialog started = ShadowDialog.getLatestDialog();
        started.findViewById(R.id.start).performClick();
        assertFalse(started.isShowing());
        // The start button takes one HP, leaving 9, and clears the first-open flag.
        Await.until(() -> "9".equals(text(R.id.heroticket)));
        assertFalse(PrefUtil.getKeyBoolean("KEY_FIRST_OPEN", true));
        // The level opens only after a delay, here covered by 1200 ms; it is level 1 because none
        // are finished.
        idleFor(1200);
        assertEquals(1, started(LevelPlayActivity.class).getIntExtra(LevelPlayActivity.EXTRA_LEVEL, 0));
    }

    @Test
    public void buyingApplyingAndRestoringTheHero() {
        // Five finished levels open the picker itself instead of the unlock dialog.
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 5);
        server.core.ingot = 200;
        open();
        View picker = picker();
        TextView buy = picker.findViewById(R.id.btn_buy);
        // The hero skin costs 300, so 200 coins are refused with a toast.
        assertEquals("300", ((TextView) picker.findViewById(R.id.tv_cost)).getText().toString());
        clickIn(picker, R.id.btn_buy);
        Await.until(() -> "您的元宝不足哦".equals(ShadowToast.getTextOfLatestToast()));

        server.core.ingot = 1000;
        clickIn(picker, R.id.btn_buy);
        Await.until(() -> ChangeSkinDialogFragment.CHANGE.equals(buy.getText().toString()));
        // 1000 − 300 leaves 700; the bought skin reads status 2 and the button switches to CHANGE.
        assertEquals(700, server.core.ingot);
        assertEquals(2, SkinStatusManager.getInstance().getStatus(0));

        // A second tap applies the bought skin: after the 500 ms swap the status is 1 and the new
        // hero view is shown.
        clickIn(picker, R.id.btn_buy);
        idleFor(500);
        assertEquals(1, SkinStatusManager.getInstance().getStatus(0));
        assertTrue(shown(R.id.hero_new));

        idleFor(600);
        picker = picker();
        // For an applied skin the button reads DEFAULT; tapping it puts status 2 back and shows
        // the stock hero view.
        assertEquals(ChangeSkinDialogFragment.DEFAULT, ((TextView) picker.findViewById(R.id.btn_buy)).getText().toString());
        clickIn(picker, R.id.btn_buy);
        idleFor(500);
        assertEquals(2, SkinStatusManager.getInstance().getStatus(0));
        assertTrue(shown(R.id.hero));
    }

    @Test
    public void theBackgroundCostsFiveHundredAndChangesTheWindow() {
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 5);
        server.core.ingot = 500;
        open();
        assertEquals(R.drawable.idiom_hero_bg, background());
        View picker = picker();
        ViewGroup tabs = picker.findViewById(R.id.sbv);
        // Third tab costs 1000 and second costs 500, so the 500 coins cover exactly the second
        // one.
        tabs.getChildAt(2).performClick();
        assertEquals("1000", ((TextView) picker.findViewById(R.id.tv_cost)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals("500", ((TextView) picker.findViewById(R.id.tv_cost)).getText().toString());
        clickIn(picker, R.id.btn_buy);
        // Status index 1 belongs to this second tab; buying sets it to 2, and the next tap applies
        // it and swaps the window background.
        Await.until(() -> SkinStatusManager.getInstance().getStatus(1) == 2);
        clickIn(picker, R.id.btn_buy);
        idleFor(500);
        assertEquals(R.drawable.idiom_hero_bg2, background());
    }

    @Test
    public void thePreviewScreensUnlockByVideoAndApply() {
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 5);
        open();
        // The preview button starts RoleBgSkinPreviewActivity, which is built here from the
        // started intent.
        clickIn(picker(), R.id.iv_btn_preview);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RoleBgSkinPreviewActivity role = Robolectric.buildActivity(RoleBgSkinPreviewActivity.class, intent).setup().get();
        // A video that fails to play unlocks nothing and leaves the button for another try.
        CommercialAdPresenter.setVideoError(true);
        role.findViewById(R.id.btn_change).performClick();
        shadowOf(activity.getMainLooper()).idle();
        CommercialAdPresenter.setVideoError(false);
        assertEquals(0, SkinStatusManager.getInstance().getStatus(0));
        role.findViewById(R.id.btn_change).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, SkinStatusManager.getInstance().getStatus(0));
        // A successful video unlocks the skin with status 1 and finishes the preview; home then
        // shows the new hero after the 500 ms swap.
        assertTrue(role.isFinishing());
        idleFor(500);
        assertTrue(shown(R.id.hero_new));

        // The level-skin preview for index 2 unlocks by video in the same way and also finishes.
        LevelSkinPreviewActivity.start(activity, 2);
        LevelSkinPreviewActivity level = Robolectric.buildActivity(LevelSkinPreviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        level.findViewById(R.id.btn_change).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, SkinStatusManager.getInstance().getStatus(2));
        assertTrue(level.isFinishing());
    }
}
