/*
 * Runs the home screen of an idiom word game. It builds entries for the level game, the guess
 * game, the wulin contest, pets, lottery, zero lottery, the benefit center and skins, then
 * refreshes them from preferences and server calls. The lifecycle order matters: onCreateView
 * builds views and registers EventBus, a LiveEventBus observer and a broadcast receiver;
 * onFragmentVisible loads hero, level, stamina, pets and guide pulses; onResume refreshes hints,
 * locks and limit dialogs; onDestroyView releases what onCreateView set up. Two fields are shared
 * by most entries: currentUserHp (stamina, null until loaded) and currentLevel (finished levels
 * from preferences). Starting a level spends stamina through useUserHp, moves a lightning image
 * and then opens play.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.InfoFlowAdHelper;
import com.daltedex.module_idiomhero.common.CustomClickListener;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.DialogManager;
import com.daltedex.module_idiomhero.crosswords.activity.CompeteActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.module_idiomhero.crosswords.activity.PetListActivity;
import com.daltedex.module_idiomhero.crosswords.activity.ZeroLotteryActivity;
import com.daltedex.module_idiomhero.crosswords.base.IdiomheroBaseFragment;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.coin.CoinViewManager;
import com.daltedex.module_idiomhero.crosswords.coin.NetCoinStatus;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.BenefitEntranceDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.FeatureUnlockDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.PetlllustrationDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.RealNameAuthDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.SkinUnlockDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.YoungScreenTimeDialog;
import com.daltedex.module_idiomhero.crosswords.handler.GameTimeHandler;
import com.daltedex.module_idiomhero.crosswords.layout.SlideMenuLayout;
import com.daltedex.module_idiomhero.crosswords.listener.IViewCloseListener;
import com.daltedex.module_idiomhero.crosswords.livedata.ChangeSkinEvent;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.material.MaterialManager;
import com.daltedex.module_idiomhero.crosswords.model.AddCompeteCountResult;
import com.daltedex.module_idiomhero.crosswords.model.CompeteCount;
import com.daltedex.module_idiomhero.crosswords.model.PrizeInfo;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.bean.ResourceData;
import com.daltedex.module_idiomhero.crosswords.pet.PetManager;
import com.daltedex.module_idiomhero.crosswords.pet.datasource.PetBean;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.utils.BenefitHelper;
import com.daltedex.module_idiomhero.crosswords.utils.IdCardUtil;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.crosswords.view.HeroLevelUpgradeView;
import com.daltedex.module_idiomhero.crosswords.view.SettingMenuView;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.crosswords.widget.StrokeTextView;
import com.daltedex.module_idiomhero.lottie.LottieAnimUtils;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.daltedex.module_idiomhero.utils.TicketTimeCountManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Home screen fragment. The base class supplies the onFragmentVisible hook and the isVisible flag
 * that this class reads when deciding whether to load data or fetch the icon ad.
 */
public class HomeFragment extends IdiomheroBaseFragment {
    /**
     * Preference key holding the time of the last tap on the benefit entry. updateHint shows the
     * benefit dot only when this time is not today, so a tap hides the dot until the next day.
     */
    public static final String KEY_BENEFIT_HINT = "key_benefit_hint";
    private static final String TAG = "HomeFragment";

    ImageView mIconAdImage;

    /**
     * Set to true after a stamina call succeeds, or when a local stamina model is used, and set to
     * false after a stamina call fails.
     */
    boolean isNetWorkingOK = false;
    /**
     * 按钮
     */
    private ImageView mSettingsBtn;
    private ImageButton btnGo;
    private ImageView mLotteryEntry;
    private ImageView mWulinEntry;
    private LottieAnimationView lottieWulinEntry;
    private LottieAnimationView heroView;
    private LottieAnimationView heroViewNew;
    private StrokeTextView leveupTils;
    private View leveup_tipscon;
    private StrokeGradientColorFontTextView txtCurrentLevel;
    private TextView txtLevelTitle;
    private View vLevelTitleContainer;
    ImageView imgLevelupUnlock;
    private ImageView imgShanDian;
    private View imgWulinHint;
    HeroLevelUpgradeView heroLevelUpgradeView;

    CoinViewManager mCoinViewManager;
    private GradientTextView txtUserTicket;
    private ViewGroup mTicketContainer;
    private ImageView mGainTicketIv;
    ImageView ivBenefitHint;
    private GradientTextView txtTicketTimeCountDown;
    ScaleAnimation mScaleAnimation;
    private ScaleAnimation mGainScaleAnim;
    private ImageView mGuessEntry;
    private LottieAnimationView mUnlockSkin;
    private View mIconChangeSkin;
    ImageView mIconTag;
    ImageView mPetsEntry;
    private ImageView mGuessDot;
    private ImageView zeroLotteryEntry;
    private ImageView zeroLotteryDot;

    private LinearLayout mPetsContainer;
    private LottieAnimationView mPetsLottie;
    private ImageView petLock;
    private ImageView wulinLock;
    private ImageView guessLock;

    /**
     * Preference keys for flags saying a feature was unlocked by an ad or by coins. The entry
     * checks treat these flags as an alternative to the level thresholds, which are 2 for wulin
     * and 6 for guess.
     */
    public static final String hasWatchPetAD = "hasWatchPetAD";
    public static final String hasWatchGuessAD = "hasWatchGuessAD";
    public static final String hasWatchWulinAD = "hasWatchWulinAD";
    /**
     * Preference keys recording that a lock icon has already been removed. showUnlocklottie writes
     * them and isBtnUnLock reads them. They are also used as switch case labels, so they must stay
     * compile-time constants.
     */
    private static final String isPetLock = "ispetlock";
    private static final String isGuessLock = "isguesslock";
    private static final String isWulinLock = "iswulinlock";
    LoadingDialog loadingDialog;
    /**
     * Number of finished levels, read from KEY_FINISHED_LEVEL in setupData. The level shown and
     * the level played is currentLevel + 1. It is 0 until setupData has run.
     */
    int currentLevel;
    /**
     * True from onCreate until the first onResume. This lets the benefit entrance dialog open once
     * per fragment creation rather than on every resume.
     */
    private boolean mIsOncreate;

    /**
     * Latest stamina model from the server or the local default. Every entry that needs stamina
     * treats null as a network failure and shows the retry dialog.
     */
    private UserHpModel currentUserHp;


    /**
     * Set in onResume and read in onPause to measure how long the home screen stayed in the
     * foreground.
     */
    private long mGameStartTime;

    /**
     * Records the home impression and syncs server time. The benefit hint check waits for that
     * sync because isTimeOver depends on the server clock.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsOncreate = true;
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_home", 1);
        initCheckInfo();
        {
            // The first startup time is written only while the key is still 0, so later launches
            // keep the first value.
            if (PrefUtil.getKeyLong("tp_app_first_startup_time", 0) == 0) {
                PrefUtil.setKey("tp_app_first_startup_time", System.currentTimeMillis());
            }
        }

        // The callback can arrive before onCreateView has found the hint view.
        // checkBenefitViewVisible returns early in that case, and onResume runs the same check
        // again later.
        NewTimeLimitManager.getInst().updateServerTime(new Runnable() {
            @Override
            public void run() {
                checkBenefitViewVisible();
            }
        });
    }

    /**
     * The hint is shown only when the time-limited offer is not over and the benefit center is
     * allowed. In every other case it is hidden. The null check covers calls that come before the
     * view exists.
     */
    private void checkBenefitViewVisible() {
        if (mBenefitHintView == null) {
            return;
        }
        if (!NewTimeLimitManager.getInst().isTimeOver() && IdiomHeroEntry.canShowBenefit()) {
            mBenefitHintView.setVisibility(View.VISIBLE);
        } else {
            mBenefitHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the view tree, then registers the three listeners that onDestroyView undoes. The
     * back-key setup runs after setupViews because it needs mRootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skin status slot 1 selects the background. A value of 1 picks the second background.
        // onMessageEvent repeats this exact check, so the two must stay in step.
        final boolean isNewStyle = (SkinStatusManager.getInstance().getStatus(1) == 1);
        TLog.i(HomeFragment.class, "isNewStyle [%s]", isNewStyle);
        // The background is set on the activity window rather than in the layout, so a skin change
        // event can swap it without rebuilding the view.
        getActivity().getWindow().setBackgroundDrawableResource(
                isNewStyle ? R.drawable.idiom_hero_bg2 : R.drawable.idiom_hero_bg);
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        setupViews(mRootView);
        // The guard avoids a second registration when the view is rebuilt, since EventBus rejects
        // a subscriber that is already registered. onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The observer is tied to the fragment's view, so a rebuilt view adds one again.
        LiveEventBus.get().with("msg_get_coin", Integer.class).observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer i) {
                onGetCoinEvent(i);
            }
        });
        // Must run after setupViews, because it looks up the coin layout inside mRootView.
        processBackKey();

        // Registers the start-game broadcast receiver. The call registers nothing while a receiver
        // is already held.
        registerReceiver();
        return mRootView;
    }

    /**
     * The root view must be focusable in touch mode to receive key events at all. The listener
     * then swallows Back by returning true while the coin layout is visible, so Back does not
     * leave the screen while that panel is open.
     */
    private void processBackKey() {
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        mCoinView = mRootView.findViewById(R.id.coin_dialog_layout);

        mRootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // When the coin layout is not visible, this returns false and Back is handled
                    // as usual.
                    return mCoinView.getVisibility() == View.VISIBLE;
                }
                return false;
            }
        });
    }

    /**
     * Maps codes posted on "msg_get_coin" to the matching entry action. 0 opens the lottery, 1 the
     * guess entry, 2 the wulin entry, 3 starts a level and 4 opens the coin panel. Any other value
     * is ignored. For example, posting 2 runs the same path as tapping the wulin icon, including
     * its level lock check.
     */
    private void onGetCoinEvent(Integer eventType) {
        switch (eventType) {
            case 0:
                IntentUtils.gotoLotteryActivity(getActivity());
                break;
            case 1:
                mGuessEntryClick();
                break;
            case 2:
                mWulinEntryClick();
                break;
            case 3:
                startGame();
                break;
            case 4:
                // The null check covers an event that arrives before setupViews has created the
                // coin manager.
                if (mCoinViewManager != null) {
                    mCoinViewManager.openGetCoin(true);
                }
                break;
        }
    }

    /**
     * Runs on the main thread for each skin change and reapplies both the background (status slot
     * 1) and the hero (status slot 0). It uses the same rules as onCreateView and setupData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeSkinEvent event) {
        TLog.i(HomeFragment.class, "onMessageEvent event = [%s]", event);
        final boolean isNewStyleBg = (SkinStatusManager.getInstance().getStatus(1) == 1);
        TLog.i(HomeFragment.class, "isNewStyleBg [%s]", isNewStyleBg);
        getActivity().getWindow().setBackgroundDrawableResource(
                isNewStyleBg ? R.drawable.idiom_hero_bg2 : R.drawable.idiom_hero_bg);

        final boolean isNewStyleHero = (SkinStatusManager.getInstance().getStatus(0) == 1);
        TLog.i(HomeFragment.class, "isNewStyleHero [%s]", isNewStyleHero);
        {
            // The new hero skin plays a looping bundled animation. Otherwise the plain hero view
            // is shown with the downloaded animation whose path TitleManager gives, or with the
            // bundled level-1 assets when no path is stored.
            if (heroViewNew != null && isNewStyleHero) {
                heroViewNew.setVisibility(View.VISIBLE);
                heroView.setVisibility(View.INVISIBLE);
                LottieAnimUtils.startLottieAnim(heroViewNew, "lottie/hero/springfestival", true);
            } else if (heroView != null) {
                heroViewNew.setVisibility(View.INVISIBLE);
                heroView.setVisibility(View.VISIBLE);
                // The running animation is cancelled before a new source is loaded into the same
                // view.
                heroView.cancelAnimation();
                String currentHeroImagePath = TitleManager.getInstance().getHeroImagePath();
                if (!TextUtils.isEmpty(currentHeroImagePath)) {
                    TLog.i(HomeFragment.class, String.format("load lottie path: %s", currentHeroImagePath));
                    LottieAnimUtils.startLottieAnimFromStorage(heroView, currentHeroImagePath, true);
                } else {
                    TLog.i(HomeFragment.class, "load local assets anim");
                    heroView.setImageAssetsFolder("lottie/hero/herolevel1/images");
                    heroView.setAnimation("lottie/hero/herolevel1/data.json");
                    heroView.loop(true);
                    heroView.playAnimation();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Stops the background music started in onFragmentVisible. It adds the foreground time since
     * onResume to the running game time, which showAuthDialog later checks through
     * GameTimeHandler. For example, a resume followed by a pause 90000 ms later adds 90000 ms.
     */
    @Override
    public void onPause() {
        super.onPause();
        SoundManager.getSoundManager().stopBgm();
        GameTimeHandler.getInstance().addMoreGameTime(System.currentTimeMillis() - mGameStartTime);
    }


    /******************************************Icon Ad*****************************************************************/

    private Timer adTimer = new Timer();
    /**
     * The timer runs its tasks on its own background thread for the fragment's lifetime. onDestroy
     * cancels both the timer and the task and sets them to null. showNagaIconAd replaces the task
     * each time it schedules.
     */
    private IconAdTask adTask = new IconAdTask();
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * fragment. IconAdTask uses it to leave the timer thread before touching the ad helper.
     */
    private Handler iconHandler = new Handler();
    /**
     * Becomes true once showNagaIconAd has scheduled the task. It lets onFragmentVisible fetch an
     * ad straight away instead of waiting up to five minutes for the next tick.
     */
    private boolean readyToFetchIconAd = false;

    /**
     * Runs on each timer tick. The fetch is skipped while the activity is dead or the fragment is
     * hidden, so ticks during those periods are simply lost.
     */
    private class IconAdTask extends TimerTask {
        @Override
        public void run() {
            iconHandler.post(new Runnable() {
                @Override
                public void run() {
                    TLog.i("joewu", "IconAdTask home run!!!");
                    if (ContextUtil.activityIsAlive(getActivity()) && isVisible) {
                        mIconAdHelper.fetchAd();
                    }
                }
            });
        }
    }


    /**
     * Icon ad loader for the home icon placement. It is created in setupViews before
     * showNagaIconAd sets its callback.
     */
    InfoFlowAdHelper mIconAdHelper;

    /******************************************Pet*****************************************************************/
    private List<PetBean> mPets;
    /**
     * Looked up in setupViews and only cancelled in onDestroyView.
     */
    private LottieAnimationView lottiePetUnlock;
    private int mPetsWidth;

    /******************************************End*****************************************************************/

    /******************************************Guess*****************************************************************/
    private LottieAnimationView lottieGuessEntry;
    /**
     * Remaining guess plays for mServerDate, with a default of 3 when no count is stored for that
     * date.
     */
    private int mGuessChance;
    /**
     * Date string from the server. It is used as the suffix of the guess-count preference key and
     * is passed to the guess screen.
     */
    private String mServerDate;

    /******************************************End*****************************************************************/


    private void setupViews(View rootView) {
        // Called from onCreateView after mRootView is assigned, so rootView and mRootView are the
        // same view here. Each lookup must come before the code that uses it: ivBenefitHint before
        // updateHint, and the static and lottie entries before showIconAnim at the end.
        mSettingMenuLayout = SlideMenuLayout.create(getActivity());
        SettingMenuView menuView = new SettingMenuView(getContext());
        mSettingMenuLayout.setMenuView(getActivity(), menuView);
        lottiePetUnlock = (LottieAnimationView) mRootView.findViewById(R.id.lottie_lunlock_lock);
        lottieGuessEntry = (LottieAnimationView) mRootView.findViewById(R.id.lottie_guess_entry);
        lottieWulinEntry = (LottieAnimationView) mRootView.findViewById(R.id.lottie_wulin_entry);
        mUnlockSkin = (LottieAnimationView) mRootView.findViewById(R.id.lottie_unlock_skin);
        heroView = (LottieAnimationView) rootView.findViewById(R.id.hero);

        lottieSc1 = (LottieAnimationView) rootView.findViewById(R.id.lottie_sc_1);
        lottieSc2 = (LottieAnimationView) rootView.findViewById(R.id.lottie_sc_2);
        lottieSc3 = (LottieAnimationView) rootView.findViewById(R.id.lottie_sc_3);
        imageSc1 = (ImageView) rootView.findViewById(R.id.image_sc_1);
        imageSc2 = (ImageView) rootView.findViewById(R.id.image_sc_2);
        imageSc3 = (ImageView) rootView.findViewById(R.id.image_sc_3);
        // The three pet slots share one listener, which branches on the view id. initPets sets
        // what each slot shows.
        lottieSc1.setOnClickListener(lottieListener);
        lottieSc2.setOnClickListener(lottieListener);
        lottieSc3.setOnClickListener(lottieListener);
        heroViewNew = (LottieAnimationView) rootView.findViewById(R.id.hero_new);
        // Both hero views open the same title dialog, because only one of them is visible for a
        // given hero skin.
        heroView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                DialogManager.showJiangHuTouXianDialog(getActivity());
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_jianghutouxian", 1);
            }
        });
        heroViewNew.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                DialogManager.showJiangHuTouXianDialog(getActivity());
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_jianghutouxian", 1);
            }
        });

        zeroLotteryEntry = (ImageView) rootView.findViewById(R.id.zero_lottery_entry);
        zeroLotteryDot = (ImageView) rootView.findViewById(R.id.zero_lottery_dot);
        // The icon impression is recorded only when the zero lottery entry is shown.
        if (IdiomHeroEntry.canShowZeroLottery()) {
            zeroLotteryEntry.setVisibility(View.VISIBLE);
            StatRecorder.recordEvent("path_zero_lottery", "key_zero_lottery_icon_show");
        } else {
            zeroLotteryEntry.setVisibility(View.GONE);
        }
        zeroLotteryEntry.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mZeroLotteryEntryClick();
            }
        });

        benefitEntry = (ImageView) rootView.findViewById(R.id.benefit_entry);
        mBenefitHintView = rootView.findViewById(R.id.benefit_hint);
        // The benefit entry and its hint start with the same visibility. checkBenefitViewVisible
        // may hide the hint later, once server time shows the offer is over.
        if (IdiomHeroEntry.canShowBenefit()) {
            StatRecorder.recordEvent("path_benefit_center", "key_benefit_icon_show");
            benefitEntry.setVisibility(View.VISIBLE);
            mBenefitHintView.setVisibility(View.VISIBLE);
        } else {
            benefitEntry.setVisibility(View.GONE);
            mBenefitHintView.setVisibility(View.GONE);
        }
        benefitEntry.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                // The hint is hidden and its time saved, so updateHint keeps it hidden for today.
                ivBenefitHint.setVisibility(View.GONE);
                // Storing the time in KEY_BENEFIT_HINT is what keeps the dot hidden on later
                // resumes today.
                PrefUtil.setKey(KEY_BENEFIT_HINT, System.currentTimeMillis());
                BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), -1);
                StatRecorder.record("path_benefit_center", "key_benefit_entrance_clk", 1);
            }
        });

        // Must be found before updateHint runs on the next line, because updateHint changes this
        // view.
        ivBenefitHint = (ImageView) rootView.findViewById(R.id.iv_benefit_hint);
        updateHint();

        mWulinEntry = (ImageView) rootView.findViewById(R.id.btn_wulin_entry);
        mWulinEntry.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mWulinEntryClick();
            }
        });
        lottieWulinEntry.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mWulinEntryClick();
            }
        });
        imgWulinHint = rootView.findViewById(R.id.img_wulin_hint);
        // The wulin hint stays visible until the first wulin tap of the day writes the time.
        // onResume repeats this check, so the hint comes back after midnight.
        if (DateUtils.isToday(PrefUtil.getKeyLong("key_wulin_img_hint", 0))) {
            imgWulinHint.setVisibility(View.GONE);
        } else {
            imgWulinHint.setVisibility(View.VISIBLE);

        }

        leveupTils = (StrokeTextView) rootView.findViewById(R.id.leveup_tips);
        leveupTils.setBorderColor(R.color.idiom_word_leveup_tips_border);
        btnGo = (ImageButton) rootView.findViewById(R.id.gotoAck);
        txtCurrentLevel = (StrokeGradientColorFontTextView) rootView.findViewById(R.id.currentlevel);
        txtLevelTitle = (TextView) rootView.findViewById(R.id.leveltitle);
        vLevelTitleContainer = rootView.findViewById(R.id.leveltitlecontainer);
        imgLevelupUnlock = (ImageView) rootView.findViewById(R.id.imgunlock_levelup);
        imgShanDian = (ImageView) rootView.findViewById(R.id.imgSd);
        txtUserTicket = (GradientTextView) rootView.findViewById(R.id.heroticket);
        txtTicketTimeCountDown = (GradientTextView) rootView.findViewById(R.id.ticket_time);
        leveup_tipscon = rootView.findViewById(R.id.leveup_tipscon);
        heroLevelUpgradeView = new HeroLevelUpgradeView(getActivity());

        mTicketContainer = (ViewGroup) rootView.findViewById(R.id.ticket_container);
        mGainTicketIv = (ImageView) rootView.findViewById(R.id.ticket_gain);
        // Opens the add-stamina dialog with the current model, which may still be null. After the
        // reward video closes, addUserHp asks the server for stamina and shows the loading dialog.
        mTicketContainer.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_gainticket_times", "1");
                SoundManager.getSoundManager().playClickEnter();
                // Stops the pulse that setupTicketData starts when stamina is 0.
                if (mGainScaleAnim != null) {
                    mGainScaleAnim.cancel();
                }
                AddHpDialog dialog = new AddHpDialog(getActivity(), currentUserHp);
                dialog.setCallback(new AddHpDialog.AdCloseCallback() {
                    @Override
                    public void onVideoClosed() {
                        addUserHp(true);
                    }

                    @Override
                    public void onError() {
                    }
                });
                dialog.show("home");
            }
        });
        mSettingsBtn = (ImageView) rootView.findViewById(R.id.settings_entry);
        mSettingsBtn.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                // Expands only when the menu is collapsed, so repeated taps do not restart it.
                if (!mSettingMenuLayout.isExpanded()) {
                    mSettingMenuLayout.expand(0);
                    StatRecorder.recordEvent(StatConstants.MATRIX_PATH_HOME, StatConstants.KEY_HOME_CLICK_SETTING);
                }
            }
        });

        imgLevelupUnlock.setOnClickListener(new LevelUpUnlockClickListener(this));
        btnGo.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_START_GAME, 1);
                // The Go button shares startGame with the start-game broadcast and event code 3.
                startGame();
            }
        });

        mPetsEntry = (ImageView) mRootView.findViewById(R.id.pets_entry);
        mPetsEntry.setOnClickListener(new PetsEntryClickListener(this));
        mPetsLottie = (LottieAnimationView) mRootView.findViewById(R.id.pets_lottie);
        // Tapping the egg animation hides it, opens the pet dialog and brings back the static pets
        // icon. shouldShowPetsLottie switches back to the egg when a new pet is unlocked.
        mPetsLottie.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                StatRecorder.record("path_idiomsword_yuanbao", "key_click_pets_entry", 1);
                mPetsLottie.setVisibility(View.GONE);
                showPetDialog();
                mPetsEntry.setVisibility(View.VISIBLE);
            }
        });
        mPetsContainer = (LinearLayout) mRootView.findViewById(R.id.pets_container);
        // showIconAnim, called at the end of setupViews, loads the same egg assets into this view
        // again.
        mPetsLottie.setImageAssetsFolder("lottie/pets_egg/images");
        mPetsLottie.setAnimation("lottie/pets_egg/data.json");
        mPetsLottie.loop(true);
        mPetsLottie.playAnimation();

        mIconAdContainer = (RelativeLayout) rootView.findViewById(R.id.icon_ad_container);
        mIconAdImage = (ImageView) rootView.findViewById(R.id.icon_image);
        // Created before showNagaIconAd, because that method sets a callback on this helper.
        mIconAdHelper = new InfoFlowAdHelper(getContext(), AdConstants.AD_HOME_NAGA_ICON_TU);
        showNagaIconAd();
        mGuessEntry = (ImageView) rootView.findViewById(R.id.guess_entry);
        mGuessDot = (ImageView) rootView.findViewById(R.id.guess_dot);
        wulinLock = (ImageView) rootView.findViewById(R.id.wulin_lock);
        petLock = (ImageView) rootView.findViewById(R.id.pet_lock);
        guessLock = (ImageView) rootView.findViewById(R.id.guess_lock);
        // The dot flag key starts with DateUtil.today(), so a dot hidden today shows again when
        // that date string changes. A key that is missing reads as true.
        boolean hasShowDot = PrefUtil.getKeyBoolean(DateUtil.today() + "SHOW_GUESS_DOT", true);
        mGuessDot.setVisibility(hasShowDot ? View.VISIBLE : View.GONE);
        mGuessEntry.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mGuessEntryClick();
            }
        });
        lottieGuessEntry.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                mGuessEntryClick();
            }
        });
        mIconChangeSkin = mRootView.findViewById(R.id.rl_home_changeskin);
        mIconTag = (ImageView) mRootView.findViewById(R.id.img_change_skin_tag);

        mIconChangeSkin.setOnClickListener(new ChangeSkinClickListener(this));

        // Manages the coin panel inside the root view. When a panel closes with a type, the
        // benefit dialog for that type opens if BenefitHelper asks for it.
        mCoinViewManager = new CoinViewManager(getActivity(), mRootView);
        mCoinViewManager.setViewCloseListener(new IViewCloseListener() {
            @Override
            public void onViewClose(int type) {
                if (BenefitHelper.needShowDialog(type)) {
                    BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), type);
                }
            }
        });
        mLotteryEntry = (ImageView) rootView.findViewById(R.id.lottery_entry);
        // Runs last because it changes the three lottie entries and the three static entries found
        // above.
        showIconAnim();
        // The lottery entry's visibility is set only once this request succeeds.
        getLotteryPrize();
    }

    /**
     * The pending prize request. It is cancelled before a new request starts and again in
     * onDestroy.
     */
    private Disposable mPrizeDisposable;

    private void getLotteryPrize() {
        // Cancels an earlier request, so a rebuilt view never has two prize callbacks in flight.
        DaltedexHttp.cancelSubscription(mPrizeDisposable);
        mPrizeDisposable = ApiService.getInstance().getLotteryPrize(new SimpleCallBack<PrizeInfo>() {
            @Override
            public void onSuccess(PrizeInfo prizeInfo) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }

                TLog.i(LotteryActivity.class, "getLotteryPrize info  = [%s]", prizeInfo);

                // The entry is set up only when the prize count is above 0. For example, a count
                // of 0 leaves the icon as the layout defines it, with no click listener. Errors
                // are ignored in the same way.
                if (prizeInfo != null && prizeInfo.prize_count > 0) {
                    initLotteryEntry();
                }
            }

            @Override
            public void onError(CooHttpException e) {

            }
        });
    }

    /**
     * Three pet slots. Each lottie shows an owned pet or the exchange animation, and each image is
     * shown under the slot that holds the exchange animation.
     */
    private LottieAnimationView lottieSc1, lottieSc2, lottieSc3;
    private ImageView imageSc1, imageSc2, imageSc3;
    /**
     * A null or empty pet list always opens the pet dialog. For slots 1 and 2, tag "11" marks the
     * exchange slot set by initPets. Slot 3 goes to the pet list whenever pets exist.
     */
    View.OnClickListener lottieListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.lottie_sc_1) {
                if (mPets == null || mPets.isEmpty()) {
                    showPetDialog();
                    return;
                }
                if (lottieSc1.getTag() != null && "11".equals(lottieSc1.getTag())) {
                    showPetDialog();
                } else {
                    startPetGame();
                }
            } else if (id == R.id.lottie_sc_2) {
                if (mPets == null || mPets.isEmpty()) {
                    showPetDialog();
                    return;
                }
                if (lottieSc2.getTag() != null && "11".equals(lottieSc2.getTag())) {
                    showPetDialog();
                } else {
                    startPetGame();
                }
            } else if (id == R.id.lottie_sc_3) {
                if (mPets == null || mPets.isEmpty()) {
                    showPetDialog();
                    return;
                }
                startPetGame();
            }
        }
    };

    /**
     * Runs at setup and on each resume. Each dot is shown only when its feature is allowed and its
     * stored tap time is not today; a stored time of 0 is never today, so the dots show before the
     * first tap. A shown dot starts shaking after 3000 ms.
     */
    private void updateHint() {
        long hintTime = PrefUtil.getKeyLong(KEY_BENEFIT_HINT, 0);
        if (IdiomHeroEntry.canShowBenefit() && !DateUtils.isToday(hintTime)) {
            ivBenefitHint.setVisibility(View.VISIBLE);
            ivBenefitHint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtil.excShakeLotteryDot(ivBenefitHint, getActivity());
                }
            }, 3000L);
        } else {
            ivBenefitHint.setVisibility(View.GONE);
        }
        // The zero lottery dot is checked only when its view has been found.
        if (zeroLotteryDot != null){
            long zeroLotteryHintTime = PrefUtil.getKeyLong("key_zero_lottery_img_dot", 0);
            if (IdiomHeroEntry.canShowZeroLottery() && !DateUtils.isToday(zeroLotteryHintTime)) {
                zeroLotteryDot.setVisibility(View.VISIBLE);
                zeroLotteryDot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimationUtil.excShakeLotteryDot(zeroLotteryDot, getActivity());
                    }
                }, 3000L);
            } else {
                zeroLotteryDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the dot and stores the tap time, so updateHint keeps the dot hidden until tomorrow.
     * Then it opens the zero lottery screen.
     */
    final void mZeroLotteryEntryClick() {
        SoundManager.getSoundManager().playClickEnter();
        StatRecorder.recordEvent("path_zero_lottery", "key_zero_lottery_icon_clk");
        zeroLotteryDot.setVisibility(View.GONE);
        PrefUtil.setKey("key_zero_lottery_img_dot", System.currentTimeMillis());
        ZeroLotteryActivity.start(getContext());
    }


    /**
     * Disables the entry for 800 ms so quick repeat taps start only one flow. The re-enable is
     * skipped if the activity is gone by then.
     */
    final void mGuessEntryClick() {
        mGuessEntry.setEnabled(false);
        mGuessEntry.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                mGuessEntry.setEnabled(true);
            }
        }, 800L);
        StatRecorder.record(StatConstants.MATRIX_PATH_GUESS, "click_enter_guess_pager", 1);
        SoundManager.getSoundManager().playClickEnter();

        // Clears today's dot flag, using the same date-prefixed key that setupViews reads.
        if (mGuessDot != null) {
            mGuessDot.setVisibility(View.GONE);
            PrefUtil.setKey(DateUtil.today() + "SHOW_GUESS_DOT", false);
        }
        // Guess unlocks at 6 finished levels or with the ad/coin flag. For example, currentLevel 5
        // without the flag shows the unlock dialog for level 6. With stamina not yet loaded, the
        // retry only reloads stamina, so the player has to tap again.
        if (currentLevel >= 6 || PrefUtil.getKeyBoolean(hasWatchGuessAD, false)) {
            if (currentUserHp == null) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                SoundManager.getSoundManager().playNetworkError();
                NetErrorDialog errorDialog = new NetErrorDialog(getActivity());
                errorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                    @Override
                    public void onReconnect() {
                        getUserHP(true);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                errorDialog.show();
            } else {
                checkServerDate();
            }
        } else {
            showFeatureUnlockDialog(AdConstants.AD_GUESS_IDIOM_LEVEL_TU, 6);
        }
    }

    /**
     * Click path for the static pets icon. It records the same stat as the egg animation before
     * opening the pet dialog.
     */
    final void mPetsEntryClick() {
        SoundManager.getSoundManager().playClickEnter();
        StatRecorder.record("path_idiomsword_yuanbao", "key_click_pets_entry", 1);
        showPetDialog();
    }

    /**
     * The daily hint is cleared even when wulin is still locked. Wulin unlocks at 2 finished
     * levels or with the ad/coin flag; otherwise the unlock dialog opens with level 2.
     */
    final void mWulinEntryClick() {
        SoundManager.getSoundManager().playClickEnter();

        StatRecorder.record("path_idiomsword_wulin", "KEY_CLICK_HOME_WULIN_GO", "1");
        imgWulinHint.setVisibility(View.GONE);
        PrefUtil.setKey("key_wulin_img_hint", System.currentTimeMillis());
        if (currentLevel >= 2 || PrefUtil.getKeyBoolean(hasWatchWulinAD, false)) {
            checkCompeteCount();
        } else {
            showFeatureUnlockDialog(AdConstants.AD_WULIN_IDIOM_LEVEL_TU, 2);
        }
    }

    /**
     * Called only after the server reports prizes. Visibility still follows canShowLottery. The
     * shake runs after 3000 ms whether or not the icon is visible.
     */
    private void initLotteryEntry() {
        if (IdiomHeroEntry.canShowLottery()) {
            StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_lottery_entry", 1);
            mLotteryEntry.setVisibility(View.VISIBLE);
        } else {
            mLotteryEntry.setVisibility(View.GONE);
        }
        mLotteryEntry.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtil.excShakeLotteryIcon(mLotteryEntry, getActivity());

            }
        }, 3000L);
        mLotteryEntry.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_CLICK_LOTTERY_ENTRY, 1);
                IntentUtils.gotoLotteryActivity(getActivity());
            }
        });
    }


    /**
     * Asks the server for the remaining contest chances. A count above 0 opens the contest; 0 or
     * less records a stat and offers an ad for another chance. Errors show a network toast.
     */
    private void checkCompeteCount() {
        ApiService.getInstance().getCompeteCount(new SimpleCallBack<CompeteCount>() {
            @Override
            public void onError(CooHttpException e) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常");
                TLog.printStackTrace(e);
            }

            @Override
            public void onSuccess(CompeteCount competeCount) {
                if (competeCount.leftTimes > 0) {
                    CompeteActivity.start(getContext());
                } else {
                    StatRecorder.record("path_idiomsword_wulin",
                            "event", "value_wulin_chance_dialog");
                    showWulinChanceDialog();
                }
            }
        });
    }

    /**
     * After the reward ad closes, the coin view resumes and the server is asked to add a contest
     * chance.
     */
    private void showWulinChanceDialog() {
        if (ContextUtil.activityIsAlive(getActivity())) {
            GuessChanceDialog chanceDialog = new GuessChanceDialog(getActivity(),
                    AdConstants.AD_WULINDAHUI_CHANCE_IDIOM_REWARD_TU);
            chanceDialog.show();
            StatRecorder.record(StatConstants.MATRIX_PATH, "show_gain_chance_dialog", 1);
            chanceDialog.setOnClickListener(new GuessChanceDialog.OnClickListener() {
                @Override
                public void onAdClose() {
                    mCoinViewManager.resume();
                    addWulinCompeteCount();
                }
            });
        }
    }

    /**
     * Opens the contest only when the server result is above 0. Otherwise nothing visible happens.
     */
    private void addWulinCompeteCount() {
        ApiService.getInstance().addCompeteCount(new SimpleCallBack<AddCompeteCountResult>() {
            @Override
            public void onError(CooHttpException e) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常");
                TLog.printStackTrace(e);
            }

            @Override
            public void onSuccess(AddCompeteCountResult result) {
                if (result.res > 0) {
                    CompeteActivity.start(getContext());
                }
            }
        });
    }

    /**
     * Opens the pet list screen. Slot taps reach it when the slot shows an owned pet.
     */
    private void startPetGame() {
        Intent intent = new Intent(getActivity(), PetListActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the contest and hides the wulin hint, without checking levels or remaining chances.
     */
    private void startWulinGame() {
        CompeteActivity.start(getContext());
        imgWulinHint.setVisibility(View.GONE);
    }

    /**
     * The same stamina check and dot clearing as the unlocked branch of mGuessEntryClick, but with
     * no level check.
     */
    private void startGuessGame() {
        if (currentUserHp == null) {
            if (!ContextUtil.activityIsAlive(getActivity())) {
                return;
            }
            SoundManager.getSoundManager().playNetworkError();
            NetErrorDialog errorDialog = new NetErrorDialog(getActivity());
            errorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                @Override
                public void onReconnect() {
                    getUserHP(true);
                }

                @Override
                public void onCancel() {
                }
            });
            errorDialog.show();
            return;
        }

        if (mGuessDot != null) {
            mGuessDot.setVisibility(View.GONE);
            PrefUtil.setKey(DateUtil.today() + "SHOW_GUESS_DOT", false);
        }

        checkServerDate();

    }


    /**
     * Starts a level. It first prefetches hero and pet animations, then needs loaded stamina; a
     * null model shows the retry dialog instead. Go is disabled only when a stamina spend will
     * follow (stamina above 0 and level 0 to 5999); useUserHp enables it again on failure or after
     * 1500 ms. For example, stamina 3 at level 10 disables Go and spends, while stamina 0 keeps Go
     * enabled and opens the add-stamina dialog.
     */
    final void startGame() {
        MaterialManager.getInstance().downloadHeroLottie(null);
        MaterialManager.getInstance().downloadPetLottie(null);
        if (currentUserHp == null) {
            if (!ContextUtil.activityIsAlive(getActivity())) {
                return;
            }
            SoundManager.getSoundManager().playNetworkError();
            NetErrorDialog errorDialog = new NetErrorDialog(getActivity());
            errorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                @Override
                public void onReconnect() {
                    getUserHP(true);
                }

                @Override
                public void onCancel() {
                }
            });
            errorDialog.show();
            return;
        }
        // Clearing KEY_FIRST_OPEN stops shouldShowGuide from pulsing Go on later visits.
        PrefUtil.setKey("KEY_FIRST_OPEN", false);
        // Stops the guide pulse before the enabled check, so the pulse ends even when a start is
        // already in flight.
        btnGo.clearAnimation();
        // A disabled Go means a spend from an earlier tap is still running, so this tap is
        // dropped.
        if (!btnGo.isEnabled()) return;
        if (currentUserHp.cur_hp > 0 && currentLevel >= 0 && currentLevel <= 5999) {
            btnGo.setEnabled(false);
        } else {
            btnGo.setEnabled(true);
        }
        // Finished counts outside 0 to 5999 start nothing, which matches the 6000-level range that
        // setupData displays.
        if (currentLevel >= 0 && currentLevel <= 5999) {
            if (currentUserHp.cur_hp <= 0) {
                AddHpDialog hpDialog = new AddHpDialog(getActivity(), currentUserHp);
                hpDialog.setCallback(new AddHpDialog.AdCloseCallback() {
                    @Override
                    public void onVideoClosed() {
                        addUserHp(true);
                    }

                    @Override
                    public void onError() {
                    }
                });
                hpDialog.show("stamina");
            } else {
                useUserHp(true);
            }
        }

    }

    /**
     * Each resume refreshes the state that can change while other screens are open: the limit
     * dialogs, daily hints, benefit dialogs after returning, lock icons and coins. The entrance
     * benefit dialog runs through UiThreadExecutor and only on the first resume after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsOncreate) {
            mIsOncreate = false;
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (IdiomHeroEntry.canShowBenefit()) {
                        BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), 0);
                    }
                }
            });
        }
        // Checked on every resume, because the identity card or the played time may have changed
        // while the app was away.
        showAuthDialog();

        if (imgWulinHint != null) {
            if (DateUtils.isToday(PrefUtil.getKeyLong("key_wulin_img_hint", 0))) {
                imgWulinHint.setVisibility(View.GONE);
            } else {
                imgWulinHint.setVisibility(View.VISIBLE);

            }
        }
        updateHint();
        showLotteryView();
        isBtnUnLock();
        mCoinViewManager.resume();
        // Start of the foreground interval that onPause adds to the game time.
        mGameStartTime = System.currentTimeMillis();


        checkBenefitViewVisible();
    }

    /**
     * Opens the benefit dialog after returning from wulin (type 1), guess (type 2) or a level
     * (type 5). Each case is checked on its own, so more than one dialog can open. These type
     * numbers match those used by showFeatureUnlockDialog and showSkinUnlockDialog.
     */
    private void showLotteryView() {
        if (BenefitHelper.isBackFromWulin() && BenefitHelper.needShowDialog(1)) {
            BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), 1);
        }
        if (BenefitHelper.isBackFromGuess() && BenefitHelper.needShowDialog(2)) {
            BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), 2);
        }
        if (BenefitHelper.isBackFromLevel() && BenefitHelper.needShowDialog(5)) {
            BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), 5);
        }
    }

    /* 展示已有宠物的lottie，不满三个时用兑换lottie补上一个 */
    private void initPets() {
        // With no pets, slot 1 becomes the exchange slot, tagged "11" so lottieListener opens the
        // pet dialog for it.
        if (mPets == null || mPets.size() == 0) {
            lottieSc1.setVisibility(View.VISIBLE);
            lottieSc1.setTag("11");
            imageSc1.setVisibility(View.VISIBLE);
            setExchanagelottie(lottieSc1, "lottie/petexchange");
        } else {
            // All slots are reset first, because the pet list may be shorter than on the last
            // call.
            lottieSc1.cancelAnimation();
            lottieSc2.cancelAnimation();
            lottieSc3.cancelAnimation();
            lottieSc1.setVisibility(View.INVISIBLE);
            lottieSc2.setVisibility(View.INVISIBLE);
            lottieSc3.setVisibility(View.INVISIBLE);
            lottieSc1.setTag(null);
            lottieSc2.setTag(null);
            lottieSc3.setTag(null);
            imageSc1.setVisibility(View.INVISIBLE);
            imageSc2.setVisibility(View.INVISIBLE);
            imageSc3.setVisibility(View.INVISIBLE);
            // Pet i goes to slot i. Index 2 and any higher index go to slot 3, so the last pet
            // loaded there stays.
            for (int i = 0; i < mPets.size(); i++) {
                LottieAnimationView curr = (i == 0) ? lottieSc1 : ((i == 1) ? lottieSc2 : lottieSc3);
                curr.setVisibility(View.VISIBLE);
                PetBean curPet = mPets.get(i);
                String path = curPet.getLottie_path_from_asset();

                setExchanagelottie(curr, path);
            }
            // The exchange slot comes right after the last pet. For example, with 1 pet, slot 2
            // gets tag "11", image 2 and the exchange animation; with 3 pets, no exchange slot is
            // added.
            if (mPets.size() != 3) {
                LottieAnimationView curr = mPets.size() == 0 ? lottieSc1 : ((mPets.size() == 1) ? lottieSc2 : lottieSc3);
                ImageView imageView = mPets.size() == 0 ? imageSc1 : ((mPets.size() == 1) ? imageSc2 : imageSc3);
                curr.setVisibility(View.VISIBLE);
                curr.setTag("11");
                imageView.setVisibility(View.VISIBLE);
                setExchanagelottie(curr, "lottie/petexchange");
            }
        }
    }

    /**
     * Expects each animation folder to hold images/ and data.json, and plays the animation in a
     * loop.
     */
    private void setExchanagelottie(LottieAnimationView view, String imageSC) {
        view.setImageAssetsFolder(imageSC + "/images");
        view.setAnimation(imageSC + "/data.json");
        view.loop(true);
        view.playAnimation();
    }

    /**
     * Refreshes the hero, level label, title, upgrade hint and skin icons from preferences. It
     * runs when the fragment becomes visible and again 1500 ms after a level starts, so the new
     * finished count shows on return.
     */
    final void setupData() {
        final boolean isNewStyleHero = (SkinStatusManager.getInstance().getStatus(0) == 1);
        TLog.i(HomeFragment.class, "setupData isNewStyleHero = [%s]", isNewStyleHero);
        // Uses the same hero rule as onMessageEvent. The other hero view is cancelled and made
        // invisible, so only one animates.
        if (isNewStyleHero && heroViewNew != null) {
            heroViewNew.setVisibility(View.VISIBLE);
            heroView.cancelAnimation();
            heroView.setVisibility(View.INVISIBLE);
            LottieAnimUtils.startLottieAnim(heroViewNew, "lottie/hero/springfestival", true);
        } else {
            heroView.cancelAnimation();
            heroView.setVisibility(View.VISIBLE);
            heroViewNew.cancelAnimation();
            heroViewNew.setVisibility(View.INVISIBLE);
            String currentHeroImagePath = TitleManager.getInstance().getHeroImagePath();
            if (!TextUtils.isEmpty(currentHeroImagePath)) {
                TLog.i("zccokie", String.format("load lottie path: %s", currentHeroImagePath));
                LottieAnimUtils.startLottieAnimFromStorage(heroView, currentHeroImagePath, true);
            } else {
                TLog.i("zccokie", "load local assets anim");
                heroView.setImageAssetsFolder("lottie/hero/herolevel1/images");
                heroView.setAnimation("lottie/hero/herolevel1/data.json");
                heroView.loop(true);
                heroView.playAnimation();
            }
        }

        // The label shows one more than the finished count. For example, 0 finished shows as level
        // 1. Values of 6000 or more skip the whole label and upgrade block.
        currentLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
        if (currentLevel >= 0 && currentLevel < 6000) {
            txtCurrentLevel.setText(String.format("第%d关", currentLevel + 1));
            txtCurrentLevel.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start),
                    getResources().getColor(R.color.idiom_level_name_end));
            txtCurrentLevel.setBorderColor(R.color.idiom_level_name_border);
            String curTitle = TitleManager.getInstance().getCurrentTitle();
            if (TextUtils.isEmpty(curTitle)) {
                txtLevelTitle.setText("");  //无称号则显示空白字符串。
                vLevelTitleContainer.setVisibility(View.INVISIBLE);
            } else {
                txtLevelTitle.setText(curTitle);
                vLevelTitleContainer.setVisibility(View.VISIBLE);
                // mScaleAnimation is shared by the Go button, unlock button and title pulses, so
                // each pulse is stopped by clearing its own view's animation.
                if (PrefUtil.getKeyBoolean("KEY_FIRST_SHOW_TITLE", true)) {
                    // The title pulse plays until the first title tap writes KEY_FIRST_SHOW_TITLE
                    // as false.
                    mScaleAnimation = AnimationUtil.initScaleAnim();
                    if (vLevelTitleContainer != null && mScaleAnimation != null)
                        vLevelTitleContainer.startAnimation(mScaleAnimation);
                }
            }
            vLevelTitleContainer.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    DialogManager.showJiangHuTouXianDialog(getActivity());
                    SoundManager.getSoundManager().playClickEnter();
                    vLevelTitleContainer.clearAnimation();
                    PrefUtil.setKey("KEY_FIRST_SHOW_TITLE", false);
                }
            });
            // When an upgrade is possible, the unlock button replaces the tip. Otherwise the tip
            // shows how many levels remain, and is hidden when that count is 0 or less. For
            // example, a count of 3 shows " 3 ".
            if (TitleManager.getInstance().canUpgrade(currentLevel)) {
                imgLevelupUnlock.setVisibility(View.VISIBLE);
                leveup_tipscon.setVisibility(View.GONE);
            } else {
                imgLevelupUnlock.setVisibility(View.GONE);
                leveup_tipscon.setVisibility(View.VISIBLE);
                int dis = TitleManager.getInstance().getToNextCount(currentLevel);
                if (dis > 0) {
                    leveupTils.setText(String.format(" %d ", dis));
                    leveup_tipscon.setVisibility(View.VISIBLE);
                } else {
                    leveup_tipscon.setVisibility(View.GONE);
                }
            }
        }

        // key_skin_unlock is true when missing. Only a stored false below 5 finished levels shows
        // the skin animation view. Otherwise the one-shot unlock animation plays if
        // showSkinUnlockDialog set its flag, and the listener clears the flag so it plays once.
        boolean keyBoolean = PrefUtil.getKeyBoolean("key_skin_unlock", true);
        TLog.i(HomeFragment.class, "setup unlockSkin = [%s], currentLevel = [%s]", keyBoolean, currentLevel);
        if (!keyBoolean && currentLevel < 5) {
            mUnlockSkin.setVisibility(View.VISIBLE);
        } else {
            boolean shouldShowUnlockAnim = PrefUtil.getKeyBoolean("KEY_SHOULD_SHOW_UNLOCK_SKIN", false);
            TLog.i(HomeFragment.class, "setup shouldShowUnlockAnim = [%s]", shouldShowUnlockAnim);
            if (shouldShowUnlockAnim) {
                mUnlockSkin.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        mUnlockSkin.setVisibility(View.GONE);
                        PrefUtil.setKey("KEY_SHOULD_SHOW_UNLOCK_SKIN", false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mUnlockSkin.setVisibility(View.GONE);
                        PrefUtil.setKey("KEY_SHOULD_SHOW_UNLOCK_SKIN", false);
                    }
                });
                mUnlockSkin.loop(false);
                mUnlockSkin.playAnimation();
            } else {
                mUnlockSkin.setVisibility(View.GONE);
            }
        }
        // The red tag is used only after SHOW_CHANGE_SKIN_TAG has been written, and it is hidden
        // once every skin is unlocked.
        boolean hasShow = PrefUtil.containsKey("SHOW_CHANGE_SKIN_TAG");
        TLog.i(HomeFragment.class, " hasShow = [%s]", hasShow);
        if (hasShow) {
            mIconTag.setImageResource(R.drawable.idiom_red_dot);
            if (SkinStatusManager.getInstance().getAllUnlocked()) {
                mIconTag.setVisibility(View.GONE);
            } else {
                mIconTag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every stamina result passes through here. A null model shows the retry dialog, whose
     * reconnect reloads stamina with a loading dialog. A real model is stored and drawn by
     * setupTicketData.
     */
    public void initUserHp(final UserHpModel userHpModel) {
        if (userHpModel == null) {
            if (!ContextUtil.activityIsAlive(getActivity())) {
                return;
            }
            SoundManager.getSoundManager().playNetworkError();
            NetErrorDialog errorDialog = new NetErrorDialog(getActivity());
            errorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                @Override
                public void onReconnect() {
                    getUserHP(true);
                }

                @Override
                public void onCancel() {
                }
            });
            errorDialog.show();
            return;
        }
        currentUserHp = userHpModel;
        setupTicketData();
    }

    /**
     * Asks the server for more stamina after a reward video. loadingDialog is replaced on each
     * call and dismissed in either callback only if this call showed it.
     */
    private void addUserHp(final boolean showLoading) {
        if (showLoading) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(getActivity());
        }
        ApiService.getInstance().addUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onSuccess(UserHpModel userHpModel) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = true;
                // A null body is treated as a failed operation and leaves the stored stamina as it
                // was.
                if (userHpModel == null) {
                    Toast.makeText(getActivity(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    return;
                }
                // A refused request with stamina at 98 or more shows the cap message; other
                // refusals show the retry message. The model is still passed on, so the shown
                // count matches the server.
                if (!userHpModel.is_ok) {
                    if (userHpModel.cur_hp >= 98) {
                        Toast.makeText(getActivity(), "体力值已达到上限~", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    }
                }
                initUserHp(userHpModel);
            }

            @Override
            public void onError(CooHttpException error) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = false;
                Toast.makeText(getActivity(), "获取体力失败,请重试", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Errors still call initPets, so the slots are redrawn from the previous list, or from the
     * empty layout when no list has arrived yet.
     */
    private void getMyPetInfo() {
        PetManager.getInstance().getMyPetsInfo(new SimpleCallBack<ArrayList<PetBean>>() {
            @Override
            public void onError(CooHttpException e) {
                //失败的时候也需要刷新
                initPets();
            }

            @Override
            public void onSuccess(ArrayList<PetBean> petBeans) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                mPets = petBeans;
                initPets();
            }
        });
    }

    /**
     * Below 5 finished levels, and with the pet lock key unset, the pets icons are left as they
     * are. Otherwise a stat is recorded and, when a new pet is unlocked, the egg animation
     * replaces the static icon.
     */
    private void shouldShowPetsLottie() {
        PetManager.getInstance().haveNewUnlock(new PetManager.NewUnlockPetCallback() {
            @Override
            public void result(boolean haveNew) {
                if (currentLevel <= 4 && !PrefUtil.getKeyBoolean(isPetLock, false)) {
                    return;
                } else {
                    StatRecorder.record(StatConstants.MATRIX_PATH, "key_pets_button_show_time", 1);
                    if (haveNew) {
                        mPetsLottie.setVisibility(View.VISIBLE);
                        mPetsEntry.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Both outcomes go to initUserHp; an error passes null, so the player gets the retry dialog.
     * Each retry calls this method again with a loading dialog, until a success or a cancel.
     */
    private void getUserHP(final boolean showLoading) {
        if (showLoading) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(getActivity());
        }
        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onSuccess(UserHpModel userHpModel) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = true;
                initUserHp(userHpModel);
            }

            @Override
            public void onError(CooHttpException error) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (showLoading) {
                    loadingDialog.dismiss();
                }
                isNetWorkingOK = false;
                initUserHp(null);
            }
        });
    }

    /**
     * Spends one start on the server. A refused or empty result enables Go again and shows a
     * toast. A failure enables Go again and offers a retry that calls this method.
     */
    private void useUserHp(final boolean shouldShowLoading) {
        if (shouldShowLoading) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(getActivity());
        }
        ApiService.getInstance().useUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onSuccess(UserHpModel userHpModel) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (shouldShowLoading) {
                    loadingDialog.dismiss();
                }

                isNetWorkingOK = true;
                if (userHpModel == null) {
                    btnGo.setEnabled(true);
                    Toast.makeText(getActivity(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    return;
                }
                // A refused spend returns before any animation, so the level is not opened.
                if (!userHpModel.is_ok) {
                    Toast.makeText(getActivity(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    btnGo.setEnabled(true);
                    return;
                } else {
                    initUserHp(userHpModel);
                }
                // The lightning image's start position is saved so the 1500 ms task can put it
                // back after the move.
                final float imgSDOldX = imgShanDian.getX();
                final float imgSDOldY = imgShanDian.getY();
                float gotoX = btnGo.getX();
                float gotoY = btnGo.getY();
                // The target is 120 dp right of and 2 dp below Go's origin, converted to pixels
                // for the current screen density.
                float shandianX = gotoX + DensityUtil.dp2px(120.0F);
                float shandianY = gotoY + DensityUtil.dp2px(2.0F);
                AnimationUtil.startTranslate(imgShanDian, shandianX, shandianY);
                // Play opens at 1200 ms, after the lightning move. At 1500 ms Go is enabled again,
                // the lightning is put back and setupData runs. Both tasks are skipped if the
                // activity has gone.
                btnGo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.activityIsAlive(getActivity())) {
                            IntentUtils.goToPlay(getActivity(), currentLevel + 1, btnGo);
                        }
                    }
                }, 1200L);

                //延迟1500毫秒再处理闪电的位置
                btnGo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.activityIsAlive(getActivity())) {
                            btnGo.setEnabled(true);
                            imgShanDian.setX(imgSDOldX);
                            imgShanDian.setY(imgSDOldY);
                            setupData();
                        }
                    }
                }, 1500L);
                // Tells other observers of "msg_consume_hp" that stamina was spent.
                LiveEventBus.get().with("msg_consume_hp", Boolean.class).post(true);
            }

            @Override
            public void onError(CooHttpException error) {
                if (!ContextUtil.activityIsAlive(getActivity())) {
                    return;
                }
                if (shouldShowLoading) {
                    loadingDialog.dismiss();
                }
                // Go is enabled again so the player can retry after the dialog.
                btnGo.setEnabled(true);
                isNetWorkingOK = false;
                if (!isNetWorkingOK) {
                    btnGo.setEnabled(true);
                    if (!ContextUtil.activityIsAlive(getActivity())) {
                        return;
                    }
                    SoundManager.getSoundManager().playNetworkError();
                    NetErrorDialog errorDialog = new NetErrorDialog(getActivity());
                    errorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                        @Override
                        public void onReconnect() {
                            useUserHp(true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    errorDialog.show();
                }
            }
        });
    }

    /**
     * Draws the stamina count. At 0 or less, a fresh pulse starts on the gain icon; above 0, the
     * last pulse is cancelled. Below default_hp a countdown runs, and when it finishes stamina is
     * reloaded without a loading dialog, which comes back here. At or above default_hp, the timer
     * stops and the full label is shown. For example, 7 of 10 starts the countdown.
     */
    private void setupTicketData() {
        txtUserTicket.setText(String.valueOf(currentUserHp.cur_hp));
        if (currentUserHp.cur_hp <= 0) {
            mGainScaleAnim = AnimationUtil.initScaleAnim();
            if (mGainScaleAnim != null)
                mGainTicketIv.startAnimation(mGainScaleAnim);
        } else {
            if (mGainScaleAnim != null) {
                mGainScaleAnim.cancel();
            }
        }
        if (currentUserHp.cur_hp < currentUserHp.default_hp) {
            txtTicketTimeCountDown.setVisibility(View.VISIBLE);
            // The countdown manager is a shared instance. Each call replaces its model and
            // callback with this fragment's.
            ticketTimer = TicketTimeCountManager.getInstance();
            ticketTimer.setUserHpModelInfo(currentUserHp);
            ticketTimer.setOnTicketCallBack(new TicketTimeCountManager.TicketTimerCallBack() {
                @Override
                public void onTick(String time) {
                    txtTicketTimeCountDown.setText(time);
                }

                @Override
                public void onFinish() {
                    getUserHP(false);
                }
            });
            ticketTimer.startCountTime();
        } else {
            ticketTimer = TicketTimeCountManager.getInstance();
            ticketTimer.stopCurrentTimer();
            txtTicketTimeCountDown.setText("已满");
            txtTicketTimeCountDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Kept so onDestroyView can stop the shared countdown and remove this fragment's callback from
     * it.
     */
    private TicketTimeCountManager ticketTimer;

    /**
     * Runs each time the fragment becomes visible and reloads everything shown from data. The
     * countdown text is cleared first, so no stale time shows before stamina arrives.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        SoundManager.getSoundManager().playHomePageBgm();
        this.txtTicketTimeCountDown.setText("");
        setupData();
        // When the stored cookie string equals the empty default, no server query is made. A local
        // model with 10 of 10 stamina is used instead, so the countdown stays hidden and the full
        // label shows.
        if ("".equals(PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""))) {
            isNetWorkingOK = true;
            // cur_ts is in seconds, unlike the millisecond times stored elsewhere in this class.
            long initTime = System.currentTimeMillis() / 1000;
            UserHpModel model = new UserHpModel();
            model.cur_hp = 10;
            model.default_hp = 10;
            model.cur_ts = initTime;
            initUserHp(model);
        } else {
            getUserHP(false);
        }
        shouldShowGuide();
        getMyPetInfo();
        shouldShowPetsLottie();
        // Fetches an ad at once when the timer is already set up, instead of waiting for the next
        // five-minute tick.
        if (readyToFetchIconAd && mIconAdHelper != null) {
            mIconAdHelper.fetchAd();
        }
    }

    //默认会显示功能的锁，只有解锁过相关功能后，锁才会消失。
    private void isBtnUnLock() {
        // Both keys are false when missing, so the lock icons show until a feature is reached. For
        // example, at 3 finished levels without flags, wulin's lock is removed and recorded while
        // guess stays locked. This runs on resume and after each ad or coin unlock.
        boolean isGuessUnLock = PrefUtil.getKeyBoolean(isGuessLock, false);
        boolean isWulinUnLock = PrefUtil.getKeyBoolean(isWulinLock, false);

        guessLock.setVisibility(isGuessUnLock ? View.GONE : View.VISIBLE);
        wulinLock.setVisibility(isWulinUnLock ? View.GONE : View.VISIBLE);
        if (!isWulinUnLock && (currentLevel >= 2 || PrefUtil
                .getKeyBoolean(hasWatchWulinAD, false))) {
            showUnlocklottie(lottieWulinEntry, isWulinLock);

        }
        if (!isGuessUnLock && (currentLevel >= 6 || PrefUtil
                .getKeyBoolean(hasWatchGuessAD, false))) {
            showUnlocklottie(lottieGuessEntry, isGuessLock);
        }
    }

    /**
     * Hides the lock icon that matches the key and writes the key as true, so isBtnUnLock keeps
     * that lock hidden later.
     */
    private void showUnlocklottie(LottieAnimationView lottie, String key) {
        switch (key) {
            case isWulinLock:
                wulinLock.setVisibility(View.GONE);
                break;
            case isPetLock:
                petLock.setVisibility(View.GONE);
                break;
            case isGuessLock:
                guessLock.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        PrefUtil.setKey(key, true);
    }


    /**
     * Entry i in the view list uses data file i and image folder i, so the three lists must keep
     * the same order: guess, pets, wulin. The static icons are made INVISIBLE rather than GONE, so
     * they keep their layout space.
     */
    private void showIconAnim() {
        List<LottieAnimationView> lottieAnimationViews = new ArrayList<>();
        lottieAnimationViews.add(lottieGuessEntry);
        lottieAnimationViews.add(mPetsLottie);
        lottieAnimationViews.add(lottieWulinEntry);

        lottieGuessEntry.setVisibility(View.VISIBLE);
        mPetsLottie.setVisibility(View.VISIBLE);
        lottieWulinEntry.setVisibility(View.VISIBLE);
        mGuessEntry.setVisibility(View.INVISIBLE);
        mPetsEntry.setVisibility(View.INVISIBLE);
        mWulinEntry.setVisibility(View.INVISIBLE);
        String[] datas = {"lottie/guess_lock/data.json", "lottie/pets_egg/data.json", "lottie/wulin_lock/data.json"};
        String[] images = {"lottie/guess_lock/images", "lottie/pets_egg/images", "lottie/wulin_lock/images"};
        for (int i = 0; i < lottieAnimationViews.size(); i++) {
            LottieAnimationView view = lottieAnimationViews.get(i);
            view.setImageAssetsFolder(images[i]);
            view.setAnimation(datas[i]);
            view.loop(true);
            view.playAnimation();
        }
    }

    /**
     * Pulses Go until the first start clears KEY_FIRST_OPEN. It pulses the unlock button while
     * KEY_FIRST_UNLOCK is still true and an upgrade is available. Both pulses are stored in
     * mScaleAnimation, and the later one replaces the earlier.
     */
    private void shouldShowGuide() {
        if (PrefUtil.getKeyBoolean("KEY_FIRST_OPEN", true)) {
            mScaleAnimation = AnimationUtil.initScaleAnim();
            if (btnGo != null && mScaleAnimation != null)
                btnGo.startAnimation(mScaleAnimation);
        }
        boolean canUnlock = TitleManager.getInstance().canUpgrade(currentLevel);
        if (PrefUtil.getKeyBoolean("KEY_FIRST_UNLOCK", true) && canUnlock) {
            mScaleAnimation = AnimationUtil.initScaleAnim();
            if (imgLevelupUnlock != null && mScaleAnimation != null)
                imgLevelupUnlock.startAnimation(mScaleAnimation);
        }
    }

    /**
     * The timer is cancelled, which ends its thread, and both fields are set to null so
     * showNagaIconAd does not schedule on a cancelled Timer, which would throw. The pending prize
     * request is cancelled as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        if (adTask != null) {
            adTask.cancel();
            adTask = null;
        }
        DaltedexHttp.cancelSubscription(mPrizeDisposable);
    }

    public void initCheckInfo() {
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            return;
        }
    }

    RelativeLayout mIconAdContainer;

    /**
     * Each callback of IconAdCallback first checks that the activity is alive, because ad results
     * can arrive after it is gone. Without that check, the container would be touched while the
     * fragment is not attached.
     */
    private void showNagaIconAd() {
        // The callback is attached before scheduling, so the first fetch, which runs at once,
        // already has somewhere to report.
        mIconAdHelper.setCallback(new IconAdCallback(this));

        if (adTimer != null) {
            readyToFetchIconAd = true;
            // First fetch runs at once, then every 1000 * 60 * 5 = 300000 ms (5 minutes). A Timer
            // rejects a TimerTask that was already scheduled, so a rebuilt view cancels the task
            // of the last one and schedules a new one.
            adTask.cancel();
            // A fresh task, because a TimerTask can be scheduled only once.
            adTask = new IconAdTask();
            adTimer.schedule(adTask, 0, 1000 * 60 * 5);
        }
    }

    SlideMenuLayout mSettingMenuLayout;
    private ImageView benefitEntry;
    private View mBenefitHintView;
    private View mCoinView;
    private View mRootView;

    /**
     * Uses the server's date rather than the device clock to build the daily chance key. For
     * example, with no stored count for that date, the default 3 is above 0, so the guess screen
     * opens; a stored 0 opens the chance dialog. An empty response does nothing, and errors show a
     * network toast.
     */
    private void checkServerDate() {
        ApiService.getInstance().getCheckInDateFromServer(new SimpleCallBack<ResourceData>() {
            @Override
            public void onSuccess(ResourceData resourceData) {
                if (resourceData == null || TextUtils.isEmpty(resourceData.time)) {
                    return;
                }
                mServerDate = resourceData.time;
                String guessIdiomDate = "GUESS_IDIOM_CHANCE" + mServerDate;
                mGuessChance = PrefUtil.getKeyInt(guessIdiomDate, 3);
                if (mGuessChance > 0) {
                    IntentUtils.gotoGuessIdiom(getActivity(), mServerDate);
                } else {
                    showGuessChanceDialog();
                }
            }

            @Override
            public void onError(CooHttpException e) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常");
                TLog.printStackTrace(e);
            }
        });
    }

    /**
     * After the reward ad closes, the guess screen opens with the same server date, and the coin
     * view resumes.
     */
    private void showGuessChanceDialog() {
        if (ContextUtil.activityIsAlive(getActivity())) {
            GuessChanceDialog chanceDialog = new GuessChanceDialog(getActivity(), AdConstants.AD_GUESS_IDIOM_REWARD_TU);
            chanceDialog.show();
            StatRecorder.record(StatConstants.MATRIX_PATH, "show_gain_chance_dialog", 1);
            chanceDialog.setOnClickListener(new GuessChanceDialog.OnClickListener() {
                @Override
                public void onAdClose() {
                    mCoinViewManager.resume();
                    IntentUtils.gotoGuessIdiom(getActivity(), mServerDate);
                }
            });
        }
    }

    /**
     * adId selects the feature the unlock dialog is for. Closing it the usual way may show the
     * benefit dialog (type 1 for wulin, type 2 for guess). Watching the ad or paying coins sets
     * that feature's flag and refreshes the locks right away.
     */
    private void showFeatureUnlockDialog(final int adId, int unlockLevel) {
        if (ContextUtil.activityIsAlive(getActivity())) {
            final FeatureUnlockDialog dialog = new FeatureUnlockDialog(getActivity(), adId, unlockLevel);
            dialog.show();
            if (adId == AdConstants.AD_WULIN_IDIOM_LEVEL_TU) {
                StatRecorder.record("path_idiomsword_unlockicon", "key_wulin_unlock_show", 1);
            } else if (adId == AdConstants.AD_GUESS_IDIOM_LEVEL_TU) {
                StatRecorder.record("path_idiomsword_unlockicon", "key_guess_unlock_show", 1);
            } else if (adId == AdConstants.AD_PET_IDIOM_LEVEL_TU) {
                StatRecorder.record("path_idiomsword_unlockicon", "key_pet_unlock_show", 1);
            }
            dialog.setNormalCallback(new IViewCloseListener() {
                @Override
                public void onViewClose(int type) {
                    if (adId == AdConstants.AD_WULIN_IDIOM_LEVEL_TU) {
                        if (BenefitHelper.needShowDialog(1)) {
                            BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), 1);
                        }
                    } else if (adId == AdConstants.AD_GUESS_IDIOM_LEVEL_TU) {
                        if (BenefitHelper.needShowDialog(2)) {
                            BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), 2);
                        }
                    }
                }
            });
            dialog.setCallback(new FeatureUnlockDialog.AdCloseCallback() {
                @Override
                public void onVideoClosed() {
                    if (adId == AdConstants.AD_WULIN_IDIOM_LEVEL_TU) {
                        PrefUtil.setKey(hasWatchWulinAD, true);
                        isBtnUnLock();
                    } else if (adId == AdConstants.AD_GUESS_IDIOM_LEVEL_TU) {
                        PrefUtil.setKey(hasWatchGuessAD, true);
                        isBtnUnLock();
                    } else if (adId == AdConstants.AD_PET_IDIOM_LEVEL_TU) {
                        PrefUtil.setKey(hasWatchPetAD, true);
                        isBtnUnLock();
                    }
                }

                @Override
                public void unlockByCoin(final int costCoin) {
                    if (adId == AdConstants.AD_GUESS_IDIOM_LEVEL_TU) {
                        StatRecorder.record("path_idiomsword_yuanbao", "key_feature_unlock_by_coin_clk", "huiyan");
                    } else if (adId == AdConstants.AD_WULIN_IDIOM_LEVEL_TU) {
                        StatRecorder.record("path_idiomsword_yuanbao", "key_feature_unlock_by_coin_clk", "wulin");
                    }
                    // The start button stays disabled while the coin request runs, so a second tap
                    // cannot spend twice. It is enabled again on completion or on error.
                    dialog.findViewById(R.id.start).setEnabled(false);
                    // The spend runs on the io scheduler and its results arrive on the main
                    // thread, so the handlers can touch views.
                    Subscription coinSubscription = CoinManager.getInst().useCoin(costCoin)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<NetCoinStatus>() {

                                @Override
                                public void onCompleted() {
                                    dialog.findViewById(R.id.start).setEnabled(true);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showMessage(getContext(), "网络有点慢，请检查");
                                    if (dialog != null) {
                                        dialog.findViewById(R.id.start).setEnabled(true);
                                    }
                                }

                                @Override
                                public void onNext(NetCoinStatus netCoinStatus) {
                                    switch (netCoinStatus) {
                                        case COIN_NOT_ENOUGH:
                                            ToastUtil.showMessage(getContext(), "您的元宝不足哦");
                                            break;
                                        case NET_ERROR:
                                            ToastUtil.showMessage(getContext(), "网络有点慢，请检查");
                                            break;
                                        // On success the flag is written and the locks refreshed
                                        // before the dialog is dismissed. The coin count then
                                        // refreshes with its animation.
                                        case NET_SUCCESS:
                                            if (adId == AdConstants.AD_GUESS_IDIOM_LEVEL_TU) {
                                                PrefUtil.setKey(hasWatchGuessAD, true);
                                                isBtnUnLock();
                                                dialog.dismiss();
                                                StatRecorder.record("path_idiomsword_yuanbao", "key_feature_unlock_by_coin_clk", "huiyan");
                                            } else if (adId == AdConstants.AD_WULIN_IDIOM_LEVEL_TU) {
                                                PrefUtil.setKey(hasWatchWulinAD, true);
                                                isBtnUnLock();
                                                dialog.dismiss();
                                                StatRecorder.record("path_idiomsword_yuanbao", "key_feature_unlock_by_coin_clk", "wulin");
                                            } else if (adId == AdConstants.AD_PET_IDIOM_LEVEL_TU) {
                                                PrefUtil.setKey(hasWatchPetAD, true);
                                                isBtnUnLock();
                                                dialog.dismiss();
                                            }
                                            mCoinViewManager.refreshCoinWithAniamtion();
                                            break;
                                    }
                                }
                            });
                    // Added so onDestroyView can end a spend that is still in flight.
                    mCompositeSubscription.add(coinSubscription);
                }
            });
        }
    }

    /**
     * Cleared in onDestroyView with clear(), which ends the current subscriptions but leaves the
     * composite usable for a rebuilt view.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * The ad path marks skins unlocked and plays the one-shot unlock animation, then may show
     * benefit type 3. The start-game path repeats startGame's stamina handling without the Go
     * button and level-range checks.
     */
    final void showSkinUnlockDialog() {
        if (ContextUtil.activityIsAlive(getActivity())) {
            SkinUnlockDialog dialog = new SkinUnlockDialog(getActivity());
            dialog.show();
            dialog.setCallback(new SkinUnlockDialog.AdCloseCallback() {

                @Override
                public void onVideoClosed() {
                    PrefUtil.setKey("key_skin_unlock", true);
                    // The flag is written only if the key has never been stored. Once setupData's
                    // listener writes false after playback, the key exists and this call no longer
                    // sets it.
                    if (!PrefUtil.containsKey("KEY_SHOULD_SHOW_UNLOCK_SKIN")) {
                        PrefUtil.setKey("KEY_SHOULD_SHOW_UNLOCK_SKIN", true);
                    }
                    mUnlockSkin.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            mUnlockSkin.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mUnlockSkin.setVisibility(View.GONE);
                        }
                    });
                    mUnlockSkin.loop(false);
                    mUnlockSkin.playAnimation();
                    if (BenefitHelper.needShowDialog(3)) {
                        BenefitEntranceDialog.showBenefitEntranceDialog(getActivity(), 3);
                    }
                }

                @Override
                public void onStartGame() {
                    SoundManager.getSoundManager().playClickEnter();
                    if (currentUserHp == null) {
                        SoundManager.getSoundManager().playNetworkError();
                        if (!ContextUtil.activityIsAlive(getActivity())) {
                            return;
                        }
                        NetErrorDialog errorDialog = new NetErrorDialog(getActivity());
                        errorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                            @Override
                            public void onReconnect() {
                                getUserHP(true);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        errorDialog.show();
                    } else {
                        PrefUtil.setKey("KEY_FIRST_OPEN", false);
                        if (currentUserHp.cur_hp <= 0) {
                            AddHpDialog hpDialog = new AddHpDialog(getActivity(), currentUserHp);
                            hpDialog.setCallback(new AddHpDialog.AdCloseCallback() {
                                @Override
                                public void onVideoClosed() {
                                    addUserHp(true);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                            hpDialog.show();
                        } else {
                            useUserHp(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Restarts the hero animation and, if it is shown, the egg animation. onStop cancels the same
     * two.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!heroView.isAnimating()) {
            heroView.playAnimation();
        }
        if ((mPetsLottie.getVisibility() == View.VISIBLE) && !mPetsLottie.isAnimating()) {
            mPetsLottie.playAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        heroView.cancelAnimation();
        if (mPetsLottie.getVisibility() == View.VISIBLE) {
            mPetsLottie.cancelAnimation();
        }
    }

    /**
     * Undoes what onCreateView and setupViews set up: the EventBus registration, running
     * animations, the coin view, coin subscriptions and the receiver. The countdown callback is
     * removed because the shared manager would otherwise keep calling into this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        heroView.cancelAnimation();
        mPetsLottie.cancelAnimation();
        lottiePetUnlock.cancelAnimation();
        lottieGuessEntry.cancelAnimation();
        lottieWulinEntry.cancelAnimation();
        mCoinViewManager.destroy();
        mCompositeSubscription.clear();
        unregisterReceiver();
        if (ticketTimer != null) {
            ticketTimer.stopCurrentTimer();
            ticketTimer.setOnTicketCallBack(null);
        }
    }


    /**
     * A null PetManager pet list shows a parse error toast and no dialog. The dialog gets mPets,
     * which may still be null. When it reports back, the pets, coins and stamina are reloaded,
     * since the dialog may have changed them.
     */
    private void showPetDialog() {
        if (PetManager.getInstance().getPets() == null) {
            Toast.makeText(getActivity(), "宠物数据解析错误！", Toast.LENGTH_LONG).show();
            return;
        }
        PetlllustrationDialog petlllustrationDialog = new PetlllustrationDialog(getContext(), mPets);
        petlllustrationDialog.show();
        petlllustrationDialog.setPetIIIustration(new PetlllustrationDialog.IpetIIIustration() {
            @Override
            public void petCallbck(int petAmount) {
                StatRecorder.record("path_idiomsword_yuanbao", "key_pet_amount", petAmount);
                getMyPetInfo();
                mCoinViewManager.resume();
                getUserHP(false);
            }
        });
    }

    private YoungScreenTimeDialog screenTimeDialog = null;
    private RealNameAuthDialog authDialog = null;

    /**
     * The first matching case wins. Without an identity card and with the auth dialog allowed, a
     * mandatory auth dialog opens. Without a card and with it not allowed, the dialog opens only
     * when the use limit is not 0 and total game time is no longer valid. With the card of a
     * minor, and the daily time used up or the time window closed, the screen-time dialog opens if
     * the young limit is enabled. The isAdded checks stop a second copy from stacking.
     */
    private void showAuthDialog() {
        String identifyCard = PrefUtil.getKeyString("global_identity_card", "");
        if (TextUtils.isEmpty(identifyCard) && IdiomHeroEntry.canShowAuthDialog()) {
            if (authDialog != null && authDialog.isAdded()) {
                return;
            }
            authDialog = RealNameAuthDialog.newInstance(true);
            authDialog.show(getChildFragmentManager(), "real name dialog");
        } else if (TextUtils.isEmpty(identifyCard) && !IdiomHeroEntry.canShowAuthDialog()) {
            long useLimit = IdiomHeroEntry.useLimit();
            if (useLimit != 0 && !GameTimeHandler.getInstance().isTotalTimeGameValid()) {
                if (authDialog != null && authDialog.isAdded()) {
                    return;
                }
                authDialog = RealNameAuthDialog.newInstance(true);
                authDialog.show(getChildFragmentManager(), "real name dialog");
            }
        } else if (TextUtils.isEmpty(identifyCard) && !IdiomHeroEntry.canShowAuthDialog()) {
            if (authDialog != null && authDialog.isAdded()) {
                return;
            }
            authDialog = RealNameAuthDialog.newInstance(false);
            authDialog.show(getChildFragmentManager(), "real name dialog");
        } else if (!TextUtils.isEmpty(identifyCard) &&
                !IdCardUtil.isAdult(IdCardUtil.getBirthdayByIdCard(identifyCard)) && (!GameTimeHandler.getInstance().isDayGameTimeValid() || IdCardUtil.isLimitTime())
                && IdiomHeroEntry.canShowYoungLimit()) {
            // A screen-time dialog that is still attached is not shown a second time.
            if (screenTimeDialog != null && screenTimeDialog.isAdded()) {
                return;
            }
            screenTimeDialog = YoungScreenTimeDialog.newInstance();
            screenTimeDialog.show(getChildFragmentManager(), "young dialog");
        }
    }


    /**
     * Null means no receiver is registered. registerReceiver and unregisterReceiver use it as that
     * state.
     */
    private GameReceiver mGameReceiver;

    /**
     * Any broadcast with the start-game action runs the same startGame path as the Go button.
     */
    private class GameReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            startGame();
        }
    }

    /**
     * Registers on the fragment's context for the start-game action, and skips this while a
     * receiver is already held.
     */
    private void registerReceiver() {
        if (mGameReceiver == null) {
            mGameReceiver = new GameReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.game.start_game");
            getContext().registerReceiver(mGameReceiver, filter);
        }
    }

    /**
     * Unregisters and sets the field to null only while the fragment still has a context, so the
     * next registerReceiver can register again.
     */
    private void unregisterReceiver() {
        if (mGameReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(mGameReceiver);
            mGameReceiver = null;
        }
    }


}
