/*
 * Covers the home screen's entries through HomeTestBase: level and title display, HP and the go
 * button, coin videos, real-name and play-time checks, the guess and wulin features, lottery and
 * benefit entries, the pet row, the title upgrade, the icon ad and coin events after a view
 * rebuild. Each test seeds preferences and server state before open() and then drives clicks, the
 * looper clock and dialogs. Several entries ignore taps that come too soon after the last one,
 * which is why tests idle 600 to 800 ms before tapping again.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.Await;
import com.daltedex.module_idiomhero.HomeTestBase;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.CompeteActivity;
import com.daltedex.module_idiomhero.crosswords.activity.GuessIdiomActivity;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LevelPlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.module_idiomhero.crosswords.activity.PetListActivity;
import com.daltedex.module_idiomhero.crosswords.activity.ZeroLotteryActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.BenefitEntranceDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.FeatureUnlockDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.PetlllustrationDialog;
import com.daltedex.module_idiomhero.crosswords.handler.GameTimeHandler;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends HomeTestBase {

    private HomeFragment fragment() {
        return (HomeFragment) home();
    }

    /**
     * Returns the latest dialog and fails, naming that dialog, unless it is of the given type and
     * still showing.
     */
    private Dialog dialog(Class<?> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    private static String textIn(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    /** A finger's tap, which a disabled view ignores. */
    private void tap(int id) {
        // Sends a raw down and up at (1, 1) so the view's own touch handling decides the click,
        // unlike performClick.
        View view = activity.findViewById(id);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(activity.getMainLooper()).idle();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void homeShowsLevelTitleHpAndCoins() {
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 12);
        TitleManager.getInstance().upgrade(12);
        server.core.hp = 3;
        server.core.ingot = 12345;
        open();
        // 12 finished levels show level 13; 8 more levels reach 20, where the next title unlocks.
        assertEquals("第13关", text(R.id.currentlevel));
        assertEquals("江湖新秀", text(R.id.leveltitle));
        assertEquals(" 8 ", text(R.id.leveup_tips));
        assertEquals("3", text(R.id.heroticket));
        Await.until(() -> text(R.id.ticket_time).matches("\\d\\d:\\d\\d"));
        // The server balance of 12345 is shown capped at 9999, and the text is read only after the
        // balance arrives.
        Await.until(() -> "9999".equals(text(R.id.coin)));

        server.core.hp = 10;
        // Pause and resume reload the HP; at 10 the timer reads full instead of a countdown.
        controller.pause().resume();
        Await.until(() -> "已满".equals(text(R.id.ticket_time)));
        // The package's launch intent, which IntentUtils.goToHome starts, opens this screen.
        IntentUtils.goToHome(activity, true, false);
        started(HomeActivity.class);
    }

    @Test
    public void goSpendsHpAndOpensTheNextLevelAsTheStartBroadcastDoes() {
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 41);
        open();
        click(R.id.gotoAck);
        Await.until(() -> "9".equals(text(R.id.heroticket)));
        // Go spends the HP at once but starts the level only after a delay, covered by 1500 ms;
        // level 42 follows the 41 finished.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        idleFor(1500);
        assertEquals(42, started(LevelPlayActivity.class).getIntExtra(LevelPlayActivity.EXTRA_LEVEL, 0));

        // The start broadcast takes the same path and spends another HP, from 9 to 8.
        activity.sendBroadcast(new Intent("com.game.start_game"));
        Await.until(() -> "8".equals(text(R.id.heroticket)));
        idleFor(1500);
        started(LevelPlayActivity.class);
    }

    @Test
    public void atZeroHpGoOffersAddHpWhoseVideoAddsHp() {
        server.core.hp = 0;
        open();
        click(R.id.gotoAck);
        Dialog closed = dialog(AddHpDialog.class);
        // At 0 HP the dialog counts down to the next HP, which is under six minutes away.
        Await.until(() -> textIn(closed, R.id.count_down_text).matches("0[0-5]分\\d\\d秒后恢复1点体力"));
        // Closing the dialog stops its countdown.
        clickIn(closed, R.id.close_btn);
        // Taken after closing, so an unchanged text three seconds later shows that the countdown
        // stopped.
        String left = textIn(closed, R.id.count_down_text);
        idleFor(3000);
        assertEquals(left, textIn(closed, R.id.count_down_text));

        click(R.id.gotoAck);
        Dialog addHp = dialog(AddHpDialog.class);
        Await.until(() -> "0 / 10".equals(textIn(addHp, R.id.hp_count))
                && textIn(addHp, R.id.count_down_text).matches("0[0-5]分\\d\\d秒后恢复1点体力"));
        clickIn(addHp, R.id.get_hp_btn);
        assertFalse(addHp.isShowing());
        // The add-HP video raises HP from 0 to 5 on the server and on screen.
        Await.until(() -> "5".equals(text(R.id.heroticket)));
        assertEquals(5, server.core.hp);
    }

    @Test
    public void aNetworkErrorOnGoOffersAReconnectThatRetries() {
        open();
        server.failWithCode = 5000;
        click(R.id.gotoAck);
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof NetErrorDialog);
        Dialog error = dialog(NetErrorDialog.class);
        clickIn(error, R.id.net_error_cancel);
        assertFalse(error.isShowing());
        // Cancelling the error dialog enables go again.
        assertTrue(activity.findViewById(R.id.gotoAck).isEnabled());

        idleFor(600);
        click(R.id.gotoAck);
        // Waits for a new error dialog, not the one already cancelled.
        Await.until(() -> ShadowDialog.getLatestDialog() != error
                && ShadowDialog.getLatestDialog() instanceof NetErrorDialog);
        server.failWithCode = null;
        clickIn(dialog(NetErrorDialog.class), R.id.net_error_reconnect);
        // Reconnect repeats the go request now that the server works, so it spends one HP.
        Await.until(() -> server.core.hp == 9);
    }

    @Test
    public void theCoinVideoAddsCoinsAndUsesADailyChance() {
        open();
        click(R.id.coin_container);
        assertTrue(shown(R.id.coin_dialog_layout));
        // Five daily coin-video chances; one video adds 100 coins and leaves four.
        assertEquals("5", text(R.id.coin_dialog_num));
        click(R.id.coin_dialog_action);
        Await.until(() -> server.core.ingot == 100);
        Await.until(() -> "4".equals(text(R.id.coin_dialog_num)));
        // The coin text reaches 100 over looper time, so each check idles another 100 ms first.
        Await.until(() -> {
            idleFor(100);
            return "100".equals(text(R.id.coin));
        });

        // Today's chance count set to 0 and re-read by resume disables the action and turns the
        // next entry tap into the used-up toast.
        PrefUtil.setKey(DateUtil.today() + "KEY_COIN_REWARD_NUM", 0);
        fragment().mCoinViewManager.resume();
        assertFalse(activity.findViewById(R.id.coin_dialog_action).isEnabled());
        // The dialog is hidden so that the entry tap runs its check again instead of being
        // blocked.
        activity.findViewById(R.id.coin_dialog_layout).setVisibility(View.GONE);
        click(R.id.coin_container);
        assertEquals("今日机会已用完，请明日再来", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoIdSavedTheConfigAsksForTheRealName() {
        // With auth_dialog on and no identity number saved, open() shows the real-name dialog.
        config("auth_dialog", true);
        open();
        assertNotNull(home().getChildFragmentManager().findFragmentByTag("real name dialog"));
    }

    @Test
    public void aMinorPastTodaysPlayTimeGetsTheScreenTimeDialog() {
        PrefUtil.setKey("global_identity_card", "110101201501010011");
        // A saved identity number plus a full day of play time brings up the screen-time dialog on
        // open.
        GameTimeHandler.getInstance().addMoreGameTime(24 * 3600 * 1000L);
        open();
        assertNotNull(home().getChildFragmentManager().findFragmentByTag("young dialog"));
    }

    @Test
    public void guessUnlocksByCoinsThenOpensOnTheServerDate() {
        server.core.ingot = 100;
        open();
        click(R.id.guess_entry);
        Dialog unlock = dialog(FeatureUnlockDialog.class);
        // Unlocking guess by coins costs 200: 100 is refused, leaves the dialog usable and is not
        // charged, while 1000 drops to 800.
        clickIn(unlock, R.id.start);
        Await.until(() -> "您的元宝不足哦".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unlock.isShowing() && unlock.findViewById(R.id.start).isEnabled());
        assertEquals(100, server.core.ingot);

        server.core.ingot = 1000;
        clickIn(unlock, R.id.start);
        Await.until(() -> activity.findViewById(R.id.guess_lock).getVisibility() == View.GONE);
        assertFalse(unlock.isShowing());
        assertEquals(800, server.core.ingot);

        idleFor(800);
        click(R.id.guess_entry);
        // The guess screen gets today's date as yyyyMMdd.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(today, started(GuessIdiomActivity.class).getStringExtra(GuessIdiomActivity.EXTRA_DATE));

        // With no chances left today, the entry offers the chance dialog, whose video still opens
        // the guess screen.
        PrefUtil.setKey("GUESS_IDIOM_CHANCE" + today, 0);
        idleFor(800);
        click(R.id.guess_entry);
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof GuessChanceDialog);
        Dialog chance = dialog(GuessChanceDialog.class);
        clickIn(chance, R.id.guess_chance_video);
        assertFalse(chance.isShowing());
        started(GuessIdiomActivity.class);
    }

    @Test
    public void guessBelowLevelSixUnlocksByVideo() {
        open();
        click(R.id.guess_entry);
        Dialog unlock = dialog(FeatureUnlockDialog.class);
        // Below level six the video unlocks guess and records that the ad was watched.
        clickIn(unlock, R.id.feature_unlock_video);
        assertFalse(unlock.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.guess_lock).getVisibility());
        assertTrue(PrefUtil.getKeyBoolean(HomeFragment.hasWatchGuessAD, false));
    }

    @Test
    public void wulinOpensWithChancesAndAVideoAddsOneWhenNoneAreLeft() {
        open();
        // With no finished levels, wulin shows its unlock dialog; two finished levels open the
        // compete screen.
        click(R.id.btn_wulin_entry);
        dialog(FeatureUnlockDialog.class).dismiss();

        PrefUtil.setKey("KEY_FINISHED_LEVEL", 2);
        controller.pause().resume();
        idleFor(600);
        click(R.id.btn_wulin_entry);
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        started(CompeteActivity.class);

        // With no compete chances left, the video adds one on the server and then opens the
        // screen.
        server.core.competeLeftTimes = 0;
        idleFor(600);
        click(R.id.btn_wulin_entry);
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof GuessChanceDialog);
        clickIn(dialog(GuessChanceDialog.class), R.id.guess_chance_video);
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        started(CompeteActivity.class);
        assertEquals(1, server.core.competeLeftTimes);
    }

    @Test
    public void lotteryZeroLotteryAndBenefitEntriesOpenTheirScreens() {
        config("benefit", true);
        server.core.lotteryPrizeCount = 2;
        open();
        // Dismisses the dialog that open() shows here so the entries can be tapped.
        ShadowDialog.getLatestDialog().dismiss();
        Await.until(() -> shown(R.id.lottery_entry));
        click(R.id.lottery_entry);
        started(LotteryActivity.class);
        assertTrue(shown(R.id.zero_lottery_dot));
        click(R.id.zero_lottery_entry);
        started(ZeroLotteryActivity.class);

        // Tapping the benefit entry hides its hint before the entrance dialog shows.
        assertTrue(shown(R.id.iv_benefit_hint));
        click(R.id.benefit_entry);
        assertFalse(shown(R.id.iv_benefit_hint));
        dialog(BenefitEntranceDialog.class);
        // Both dots stay hidden for the rest of the day.
        controller.pause().resume();
        assertFalse(shown(R.id.iv_benefit_hint));
        assertFalse(shown(R.id.zero_lottery_dot));
    }

    @Test
    public void petsRowShowsOwnedPetsAndTheExchangeSlot() {
        server.core.myPets.add("1");
        server.core.ingot = 1000;
        open();
        // Owning pet 1 shows it in slot 1 and puts the exchange slot, tagged "11", at slot 2.
        Await.until(() -> "11".equals(activity.findViewById(R.id.lottie_sc_2).getTag()));
        assertTrue(shown(R.id.lottie_sc_1));
        assertFalse(shown(R.id.lottie_sc_3));
        click(R.id.lottie_sc_2);
        // The exchange slot's book buys a pet; the row then shows it and moves the slot on.
        Dialog book = dialog(PetlllustrationDialog.class);
        LinearLayout list = book.findViewById(R.id.pet_list);
        TextView second = list.getChildAt(1).findViewById(R.id.pet_get);
        second.performClick();
        // Buying the second pet costs 500 of the 1000 coins; the row marks it owned, moves the
        // exchange slot to slot 3 and logs a pet count of 2.
        Await.until(() -> "11".equals(activity.findViewById(R.id.lottie_sc_3).getTag()));
        assertEquals("已拥有", second.getText().toString());
        assertFalse(second.isEnabled());
        assertEquals(500, server.core.ingot);
        assertTrue(logged("path_idiomsword_yuanbao", "key_pet_amount=2"));
        // The sixth pet costs more than the 500 left, so it is refused with a toast.
        list.getChildAt(5).findViewById(R.id.pet_get).performClick();
        Await.until(() -> "元宝不足".equals(ShadowToast.getTextOfLatestToast()));
        book.dismiss();
        click(R.id.lottie_sc_1);
        started(PetListActivity.class);

        // The egg opens the book once and leaves the entry in its place; the entry then takes one
        // tap per 800 ms.
        click(R.id.pets_lottie);
        dialog(PetlllustrationDialog.class).dismiss();
        assertTrue(shown(R.id.pets_entry));
        int shown = ShadowDialog.getShownDialogs().size();
        tap(R.id.pets_entry);
        // The second tap comes within 800 ms and opens nothing; after 800 ms a tap opens one more
        // dialog.
        tap(R.id.pets_entry);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        idleFor(800);
        tap(R.id.pets_entry);
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());

        // From level 5 on, home shows the egg again when the coins buy a pet the user lacks.
        ShadowDialog.getLatestDialog().dismiss();
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 8);
        server.core.ingot = 5000;
        controller.pause().resume();
        Await.until(() -> shown(R.id.pets_lottie) && !shown(R.id.pets_entry));
    }

    @Test
    public void theUnlockIconTakesTheNextTitleAndPlaysTheUpgrade() {
        // 20 finished levels offer the unlock icon; tapping it takes 初出茅庐 and shows the upgrade
        // view for about 1500 ms.
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 20);
        TitleManager.getInstance().upgrade(20);
        open();
        assertTrue(shown(R.id.imgunlock_levelup));
        click(R.id.imgunlock_levelup);
        assertEquals("初出茅庐", TitleManager.getInstance().getCurrentTitle());
        assertNotNull(fragment().heroLevelUpgradeView.getParent());
        idleFor(1500);
        assertEquals("初出茅庐", text(R.id.leveltitle));
        assertFalse(shown(R.id.imgunlock_levelup));
        // The next title is 30 levels away, at 50.
        assertEquals(" 30 ", text(R.id.leveup_tips));

        // Both the title row and the hero open the title dialog.
        click(R.id.leveltitlecontainer);
        dialog(Dialog.class).findViewById(R.id.title_close).performClick();
        click(R.id.hero);
        assertNotNull(dialog(Dialog.class).findViewById(R.id.title_current));
    }

    @Test
    public void theIconAdShowsItsImageAndReportsExposureAndClick() {
        open();
        HomeFragment home = fragment();
        // Showing the icon ad logs an expose and the click logs a click.
        Await.until(() -> home.mIconAdContainer.getVisibility() == View.VISIBLE);
        assertTrue(logged("path_ads", "action=expose"));
        ImageView image = activity.findViewById(R.id.icon_image);
        Await.until(() -> image.getDrawable() != null);
        home.mIconAdContainer.performClick();
        assertTrue(logged("path_ads", "action=click"));
    }

    @Test
    public void aViewRebuiltOnTheSameFragmentTakesEachCoinEventOnce() {
        open();
        HomeFragment home = fragment();
        // Detaching and attaching rebuilds the view on the same fragment; one posted coin event
        // must then start exactly one lottery screen, not one per view built.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        LiveEventBus.get().with("msg_get_coin", Integer.class).post(0);
        started(LotteryActivity.class);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * True when a StatRecorder log line starts with the path and contains the given part.
     */
    private static boolean logged(String path, String part) {
        return ShadowLog.getLogsForTag("StatRecorder").stream()
                .anyMatch(item -> item.msg.startsWith(path) && item.msg.contains(part));
    }
}
