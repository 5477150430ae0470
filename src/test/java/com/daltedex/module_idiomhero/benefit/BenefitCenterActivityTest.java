/*
 * Drives the benefit center screen under Robolectric against the game server that ServerTestBase
 * starts for each test. Each test sets the server's benefit and core state, opens the activity,
 * clicks through it, and then reads the server's state back. The helpers find section fragments by
 * container id and prize cards by title with a recursive view walk. Each click first idles the
 * main looper 600 ms. Tests hold the server's lock to hold back its answers and raise
 * server.clockOffsetMs to move into the next day. setUp and tearDown reset ClickUtils' static
 * last-click time, and tearDown also clears the thread's uncaught exception handler.
 */
package com.daltedex.module_idiomhero.benefit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.Await;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.ServerTestBase;
import com.daltedex.module_idiomhero.benefit.fragment.BenefitDialogFragment;
import com.daltedex.module_idiomhero.benefit.fragment.ErrorFragment;
import com.daltedex.module_idiomhero.benefit.fragment.LoadingFragment;
import com.daltedex.module_idiomhero.benefit.fragment.NewTimeLimitFragment;
import com.daltedex.module_idiomhero.benefit.fragment.PrizeFragment;
import com.daltedex.module_idiomhero.benefit.fragment.SigninFragment;
import com.daltedex.module_idiomhero.benefit.fragment.TaskFragment;
import com.daltedex.module_idiomhero.benefit.view.BenefitPrizeItemView;
import com.daltedex.module_idiomhero.benefit.view.CircleTabView;
import com.daltedex.module_idiomhero.crosswords.activity.CompeteActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LevelPlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.WebActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.BenefitEntranceDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.FeatureUnlockDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetBenefitPrizeDialog;
import com.daltedex.stubserver.BenefitRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BenefitCenterActivityTest extends ServerTestBase {
    /**
     * One day in milliseconds (24 × 3,600,000 = 86,400,000), used with server.now() and
     * server.clockOffsetMs to move the server clock or look back by whole days.
     */
    private static final long DAY = 24 * 3600_000L;
    /**
     * Holds the last center a test opened so tearDown can close it; a test that closes the center
     * itself sets this to null so it is not destroyed twice.
     */
    private ActivityController<BenefitCenterActivity> controller;
    private BenefitCenterActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before every test so a click time recorded by an earlier test cannot count as
        // recent in this one.
        resetFastClick();
    }

    @After
    public void tearDown() throws Exception {
        // Null when the test never opened the center through open, or when it already destroyed it
        // itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Removes the handler that turns main-thread crashes into failures, so it does not stay on
        // the shared test thread for later tests.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        resetFastClick();
    }

    /** ClickUtils keeps its last click across tests while the clock starts again in each. */
    private static void resetFastClick() throws Exception {
        // The field is private and static, so it is reached by reflection and outlives each test's
        // activity.
        Field last = ClickUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        // A negative time puts the last recorded click before the start of the test's clock.
        last.setLong(null, -500);
    }

    /** Opens the center with the intent BenefitCenterActivity.start makes, or the one given. */
    private void open(Intent intent) {
        // setup() moves the activity through create, start and resume, so its loading begins
        // before this returns.
        controller = Robolectric.buildActivity(BenefitCenterActivity.class, intent).setup();
        activity = controller.get();
    }

    private void open() {
        // Waits for the task section because the loading test below shows it only appears once the
        // server's list has arrived.
        open(new Intent(RuntimeEnvironment.getApplication(), BenefitCenterActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Await.until(() -> fragment(R.id.task_container_frame) != null);
    }

    private Fragment fragment(int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    private void click(View view) {
        // Idles 600 ms before the click so it lands well after the previous one. The idle
        // afterwards runs posted work such as dialog commits, so callers can assert right away.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String dialogTitle(FragmentManager manager) {
        // Fails with a NullPointerException when no fragment is registered under "reward_dialog"
        // in the given manager.
        BenefitDialogFragment dialog = (BenefitDialogFragment) manager.findFragmentByTag("reward_dialog");
        return ((TextView) dialog.getView().findViewById(R.id.benefit_dialog_title)).getText().toString();
    }

    /** The server's day ("yyyyMMdd") daysAgo days back, the form of BenefitRoutes.lastSignDay. */
    private String serverDay(int daysAgo) {
        // The int daysAgo is multiplied by a long, so the product is a long; for example,
        // serverDay(1) formats server.now() − 86,400,000 in the JVM's default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(server.now() - daysAgo * DAY));
    }

    private BenefitRoutes.Prize prize(int id) {
        // get() throws NoSuchElementException when the server has no prize with that id.
        return server.benefit.prizes.stream().filter(p -> p.prizeId == id).findFirst().get();
    }

    /** The exchange bar of the prize card titled title. */
    private View bar(String title) {
        return findCard(activity.findViewById(R.id.viewpager), title).findViewById(R.id.progress_bar);
    }

    /**
     * Depth-first search that returns the first prize card whose title matches. A card with
     * another title returns null without being searched further, and any other non-group view also
     * ends the branch.
     */
    private static View findCard(View view, String title) {
        if (view instanceof BenefitPrizeItemView) {
            TextView tv = view.findViewById(R.id.title);
            return title.equals(tv.getText().toString()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findCard(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String barText(String title) {
        // The bar's second child is its label, such as "3/10" for 3 of 10 fragments.
        return text(((ViewGroup) bar(title)).getChildAt(1));
    }

    private int imageRes(int id) {
        // The shadow records the resource id the drawable was built from, so icons can be compared
        // with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadsItsSectionsAfterTheLoadingPage_orShowsTheErrorPage() {
        // The server answers nothing while its lock is held, and the loaded list removes this page.
        synchronized (server) {
            open(new Intent(RuntimeEnvironment.getApplication(), BenefitCenterActivity.class));
            assertTrue(fragment(R.id.loading_container_frame) instanceof LoadingFragment);
        }
        Await.until(() -> fragment(R.id.task_container_frame) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_container_frame).getVisibility());
        assertTrue(fragment(R.id.prize_container_frame) instanceof PrizeFragment);
        assertTrue(fragment(R.id.signin_container_frame) instanceof SigninFragment);
        assertTrue(fragment(R.id.new_time_limit_container_frame) instanceof NewTimeLimitFragment);
        assertTrue(fragment(R.id.task_container_frame) instanceof TaskFragment);
        // Closes the first center before reopening; open then replaces controller and activity.
        controller.pause().stop().destroy();

        // With this set, the server answers with error code 5000, which the toast quotes.
        server.failWithCode = 5000;
        open(new Intent(RuntimeEnvironment.getApplication(), BenefitCenterActivity.class));
        Await.until(() -> fragment(R.id.loading_container_frame) instanceof ErrorFragment);
        // The error page takes the loading container itself, which stays visible while the other
        // sections are never added.
        assertTrue(ShadowToast.showedToast("服务器错误，请稍候重试，错误码:5000"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_container_frame).getVisibility());
        assertNull(fragment(R.id.prize_container_frame));
    }

    @Test
    public void prizesPageByTwo_andTheirBarsExplainExchangeOrOpenTheForm() {
        // Prizes 10 and 12 get 10 fragments and status 1, while prize 11 gets only 3, so the three
        // bars take different paths.
        prize(10).count = 10;
        prize(10).status = 1;
        prize(11).count = 3;
        prize(12).count = 10;
        prize(12).status = 1;
        // signed in today already, so no sign-in fragment joins the counts arranged here
        server.benefit.signin = 1;
        server.benefit.lastSignDay = serverDay(0);
        open();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        CircleTabView dots = activity.findViewById(R.id.tab_layout);
        // Pager pages and tab dots match one to one, and selecting page 1 moves the selected dot
        // with it.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());

        // With 3 of 10 fragments, the click shows the dialog for too few fragments and sends no
        // exchange.
        assertEquals("3/10", barText("话费"));
        click(bar("话费"));
        assertEquals("碎片不足", dialogTitle(activity.getSupportFragmentManager()));

        // This prize exchanges directly on the server: the ingot total reaches 50 and the newest
        // history entry has "-" as its name because no form was filled.
        click(bar("元宝"));
        Await.until(() -> server.core.ingot == 50);
        assertEquals("-", server.benefit.history.get(0).get("name"));
        Await.until(() -> "已兑换".equals(barText("元宝")));

        // This prize needs a form, so the center starts BenefitExchangeActivity for a result with
        // request code 8001.
        click(bar("蓝牙耳机"));
        ShadowActivity.IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8001, form.requestCode);
        BenefitExchangeActivity exchange = Robolectric.buildActivity(BenefitExchangeActivity.class, form.intent).setup().get();
        assertEquals("蓝牙耳机", text(exchange.findViewById(R.id.title)));
        ((EditText) exchange.findViewById(R.id.name)).setText("张三");
        ((EditText) exchange.findViewById(R.id.phone)).setText("13800000000");
        ((EditText) exchange.findViewById(R.id.address)).setText("北京市");
        ((EditText) exchange.findViewById(R.id.id_num)).setText("110101199001011237");
        exchange.findViewById(R.id.submit).performClick();
        Await.until(exchange::isFinishing);
        // On success the form finishes with result code 9001, and the newest history entry (index
        // 0) carries the name typed into it.
        assertEquals(9001, shadowOf(exchange).getResultCode());
        assertEquals("张三", server.benefit.history.get(0).get("name"));
        // Feeding 9001 back into the center is what refreshes that bar to exchanged.
        shadowOf(activity).receiveResult(form.intent, 9001, null);
        Await.until(() -> "已兑换".equals(barText("蓝牙耳机")));

        // Clears the earlier starts so the next started activity is the history screen.
        shadowOf(activity).clearNextStartedActivities();
        click(activity.findViewById(R.id.detail_btn));
        Intent historyIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BenefitPrizeHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(BenefitPrizeHistoryActivity.class, historyIntent).setup().get()
                .findViewById(R.id.list);
        Await.until(() -> list.getAdapter() != null);
        // Two exchanges give two rows, with the newest first.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().endsWith("兑换蓝牙耳机"));
    }

    @Test
    public void turnedThenLeftBeforeTheAnswers_takesNoneOfThem_andClosesTheUnlockDialog() {
        server.benefit.signin = 1;
        server.benefit.lastSignDay = serverDay(0);
        open();
        // With no finished-level key set, the wulin button shows the unlock dialog instead of
        // starting a game.
        click(activity.findViewById(R.id.wulin_action_btn));
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof FeatureUnlockDialog);
        // Moves the server a day ahead, so the recreated sign-in section finds an unsigned day.
        server.clockOffsetMs += DAY;
        // A crash on the main thread fails the test, as it ends the app on a device.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { throw new AssertionError(e); });
        BenefitCenterActivity left;
        // The server answers nothing while its lock is held: the device is turned, the restored
        // sign-in signs the new day, the restored prizes and the new screen ask for the prize
        // list, and the screen is left before any answer.
        synchronized (server) {
            // Recreating the activity closes the unlock dialog. The new instance is destroyed
            // while its requests are still unanswered, and controller is nulled so tearDown skips
            // it.
            controller.recreate();
            assertFalse(unlock.isShowing());
            left = controller.get();
            controller.pause().stop().destroy();
            controller = null;
        }
        // The sign-in stat appears once the held answers arrive after the lock is released. By
        // then the left screen must keep its loading page, show no network toast and not crash.
        Await.until(() -> ShadowLog.getLogsForTag("StatRecorder").stream().anyMatch(l -> l.msg.contains("signin_v3")));
        assertEquals(View.VISIBLE, left.findViewById(R.id.loading_container_frame).getVisibility());
        assertFalse(ShadowToast.showedToast("网络异常，请稍候重试"));
    }

    @Test
    public void signingTodayShowsTheRewardAndTheDays_andTomorrowsCellTellsOfIt() {
        // Six days signed through yesterday, so opening signs the seventh day.
        server.benefit.signin = 6;
        server.benefit.lastSignDay = serverDay(1);
        open();
        SigninFragment signin = (SigninFragment) fragment(R.id.signin_container_frame);
        Await.until(() -> signin.getChildFragmentManager().findFragmentByTag("reward_dialog") != null);
        assertEquals("签到成功", dialogTitle(signin.getChildFragmentManager()));
        // the seventh day gives double: fragments of two prizes
        BenefitDialogFragment dialog = (BenefitDialogFragment) signin.getChildFragmentManager().findFragmentByTag("reward_dialog");
        assertTrue(text(dialog.getView().findViewById(R.id.benefit_dialog_content)).startsWith("今日获得元宝碎片*1，\n话费碎片*1"));
        assertEquals(7, server.benefit.signin);
        assertEquals("你已经签到7天，别中断哟", text(activity.findViewById(R.id.hint)));

        // Fourteen cells in two rows of seven: all seven of the first row are marked signed and
        // none of the second.
        ViewGroup row1 = activity.findViewById(R.id.signin_row_1);
        ViewGroup row2 = activity.findViewById(R.id.signin_row_2);
        for (int i = 0; i < 7; i++) {
            assertTrue(((ViewGroup) row1.getChildAt(i)).getChildAt(0).isSelected());
            assertFalse(((ViewGroup) row2.getChildAt(i)).getChildAt(0).isSelected());
        }
        ViewGroup tomorrow = (ViewGroup) row2.getChildAt(0);
        assertEquals("领取", text(tomorrow.getChildAt(2)));
        // Tomorrow's cell answers with a dialog in the activity's manager, not in the sign-in
        // section's child manager.
        click(tomorrow);
        assertEquals("明天签到可继续领取碎片哦～", dialogTitle(activity.getSupportFragmentManager()));

        // left open into the next day: the reload on resume signs the new day and shows its reward
        ((BenefitDialogFragment) signin.getChildFragmentManager().findFragmentByTag("reward_dialog")).dismiss();
        // Moves the server into the next day, so pausing and resuming reloads the center and signs
        // day 8.
        server.clockOffsetMs += DAY;
        controller.pause().resume();
        Await.until(() -> signin.getChildFragmentManager().findFragmentByTag("reward_dialog") != null);
        assertEquals(8, server.benefit.signin);
        Await.until(() -> "你已经签到8天，别中断哟".equals(text(activity.findViewById(R.id.hint))));
        // a reload on the day already signed adds nothing
        ((BenefitDialogFragment) signin.getChildFragmentManager().findFragmentByTag("reward_dialog")).dismiss();
        ((TextView) activity.findViewById(R.id.hint)).setText("");
        // The hint was cleared first, so waiting for text again proves this reload finished; it
        // shows no dialog and leaves the count at 8.
        controller.pause().resume();
        Await.until(() -> text(activity.findViewById(R.id.hint)).length() > 0);
        assertNull(signin.getChildFragmentManager().findFragmentByTag("reward_dialog"));
        assertEquals(8, server.benefit.signin);
    }

    @Test
    public void newUserLevelsCountDownAndClaim_theGoButtonSpendsHp_andTheEndedPeriodIsGone() {
        // The period started 6 days less 1 hour ago. Of the 7-day period, 1 day 1 hour remains,
        // which reads as 1 day 00:59:xx or, within the first seconds, 1 day 01:00:00.
        PrefUtil.setKey("tp_app_first_startup_time", server.now() - 6 * DAY + 3600_000L);
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 9);
        // Levels 1 and 2 are already claimed and level 9 is finished, so levels 3 to 9 can be
        // claimed and level 10 onward cannot.
        server.benefit.levelRewardList.add(1);
        server.benefit.levelRewardList.add(2);
        // One HP, enough for a single play from the go button.
        server.core.hp = 1;
        open();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // One cell per entry of NewTimeLimitManager.REWARD_LEVEL (42). The wait also covers all
        // cells being laid out.
        Await.until(() -> grid.getAdapter().getItemCount() == 42 && grid.getChildCount() == 42);
        // opening also signs today in; its dialog must be up before the level's prize dialog
        SigninFragment signin = (SigninFragment) fragment(R.id.signin_container_frame);
        Await.until(() -> signin.getChildFragmentManager().findFragmentByTag("reward_dialog") != null);
        assertTrue(text(activity.findViewById(R.id.count_down)).matches("1天0[01]:\\d\\d:\\d\\d"));
        // rows of seven, every second one reversed: the second row runs 14 down to 8
        View level3 = grid.getChildAt(2);
        // Child 7 starts the reversed second row with level 14, and child 12 is level 9; child 11
        // is level 10, which is not finished and so is disabled.
        assertEquals("14关", text(((ViewGroup) grid.getChildAt(7)).getChildAt(0)));
        assertEquals("9关", text(((ViewGroup) grid.getChildAt(12)).getChildAt(0)));
        assertTrue(grid.getChildAt(0).isSelected());
        assertTrue(level3.isEnabled());
        assertTrue(grid.getChildAt(12).isEnabled());
        assertFalse(grid.getChildAt(11).isEnabled());

        // Claiming level 3 adds it to the server's list, shows the prize dialog and marks its cell
        // as claimed.
        click(level3);
        Await.until(() -> server.benefit.levelRewardList.contains(3));
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof GetBenefitPrizeDialog && grid.getChildAt(2).isSelected());

        // The go button plays the level after the last finished one (9 + 1 = 10) and spends the
        // single HP.
        click(activity.findViewById(R.id.bottom_btn));
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(LevelPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(10, play.getIntExtra(LevelPlayActivity.EXTRA_LEVEL, 0));
        assertEquals(0, server.core.hp);
        // With 0 HP the same button offers the add-HP dialog instead.
        click(activity.findViewById(R.id.bottom_btn));
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AddHpDialog);
        controller.pause().stop().destroy();

        // Started 8 days ago, the 7-day period is over, so the section is left out and a toast
        // says so.
        PrefUtil.setKey("tp_app_first_startup_time", server.now() - 8 * DAY);
        ShadowToast.reset();
        open();
        assertNull(fragment(R.id.new_time_limit_container_frame));
        assertEquals("新人福利已结束，可进入福利页面查看您的奖励", ShadowToast.getTextOfLatestToast());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Object adapter = pager.getAdapter();
        // A reload on resume replaces the pager adapter but shows the ended-period toast no second
        // time.
        controller.pause().resume();
        Await.until(() -> pager.getAdapter() != adapter);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void twoVideosGiveTheWatchFragment_andWulinGoesToPlayThenClaims() {
        // Five finished levels are enough for the wulin task, which then offers to go.
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 5);
        open();
        TextView wulin = activity.findViewById(R.id.wulin_action_btn);
        ImageView icon1 = activity.findViewById(R.id.icon1);
        Await.until(() -> "去领取".equals(text(wulin)) && icon1.getDrawable() != null);
        assertEquals(R.drawable.benefit_task_watch_ad_icon, imageRes(R.id.icon1));

        // Each watched video marks one of its icons done, first icon1 and then icon3; only the
        // second video makes the server grant the reward.
        click(activity.findViewById(R.id.watch_action_btn));
        Await.until(() -> server.benefit.watchCount == 1 && imageRes(R.id.icon1) == R.drawable.zld_task_watch_done_ic);
        assertEquals(R.drawable.benefit_signin_item_img_un_selected, imageRes(R.id.icon3));
        assertFalse(server.benefit.viewRewarded);
        click(activity.findViewById(R.id.watch_action_btn));
        Await.until(() -> server.benefit.watchCount == 2 && imageRes(R.id.icon3) == R.drawable.zld_task_watch_done_ic);
        assertTrue(server.benefit.viewRewarded);
        // one fragment from today's sign-in, one from the videos
        assertEquals(2, prize(10).count);

        // Going starts CompeteActivity. After the finished level drops to 1, the same button shows
        // the unlock dialog instead.
        click(wulin);
        assertEquals(CompeteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 1);
        click(wulin);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeatureUnlockDialog);

        // Once the server reports a played round, the reload on resume turns the button into a
        // claim button, and claiming disables it for the day.
        server.benefit.wulinPlayed = true;
        controller.pause().resume();
        Await.until(() -> wulin.isSelected() && "领取".equals(text(wulin)));
        click(wulin);
        Await.until(() -> !wulin.isEnabled() && "明日再来".equals(text(wulin)));
        assertTrue(server.benefit.wulinRewarded);
    }

    @Test
    public void entranceDialogOpensTheCenter_whoseRuleBackAndIconAdWork() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The entrance dialog's bar fills to 100 within 400 ms, and 40 ms later the dialog closes
        // and starts the center.
        BenefitEntranceDialog.showBenefitEntranceDialog(home, -1);
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.entrance_progress_bar);
        shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(100, bar.getProgress());
        shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(BenefitCenterActivity.class.getName(), started.getComponent().getClassName());

        // Opens the center with the intent the entrance dialog actually sent.
        open(started);
        View iconAd = activity.findViewById(R.id.icon_ad_container);
        Await.until(() -> iconAd.getVisibility() == View.VISIBLE);
        // Clicking the icon ad writes a click stat through StatRecorder.
        click(iconAd);
        assertTrue(ShadowLog.getLogsForTag("StatRecorder").stream().anyMatch(l -> l.msg.contains("action=click")));

        click(activity.findViewById(R.id.rule_btn));
        // The rule page is started through the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(BenefitConstant.RULE_URL, web.getStringExtra(WebActivity.EXTRA_URL));

        // Back finishes the center and starts the app's launch activity.
        click(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent(),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void exchangeFormAsksForEveryField_andStaysOpenWhenTheServerRefuses() {
        Activity center = Robolectric.buildActivity(Activity.class).setup().get();
        // Prize 11 keeps the server's default count, so a complete form will be refused.
        BenefitExchangeActivity.startBenefitExchangeActivity(center, 11, "话费", "");
        Intent intent = shadowOf(center).getNextStartedActivityForResult().intent;
        BenefitExchangeActivity exchange = Robolectric.buildActivity(BenefitExchangeActivity.class, intent).setup().get();
        View submit = exchange.findViewById(R.id.submit);
        ((EditText) exchange.findViewById(R.id.name)).setText("张三");
        // With only the name filled, submit shows a toast and sends nothing.
        submit.performClick();
        assertEquals("请填写完整的领奖信息", ShadowToast.getTextOfLatestToast());

        ((EditText) exchange.findViewById(R.id.phone)).setText("13800000000");
        ((EditText) exchange.findViewById(R.id.address)).setText("北京市");
        ((EditText) exchange.findViewById(R.id.id_num)).setText("110101199001011237");
        submit.performClick();
        // Submit stays disabled while the request is pending and is enabled again when the refusal
        // arrives. The form stays open and no history is written.
        assertFalse(submit.isEnabled());
        Await.until(submit::isEnabled);
        assertEquals("兑换失败，碎片不足", ShadowToast.getTextOfLatestToast());
        assertFalse(exchange.isFinishing());
        assertTrue(server.benefit.history.isEmpty());
    }
}
