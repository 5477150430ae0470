/*
 * Drives a coin balance display and a daily-limited dialog for earning coins. The constructor
 * binds the views, attaches the click listeners, builds the reward-ad helper and reads the first
 * balance. Tapping the entry icon or counter opens the dialog only when the network is up and
 * chances remain for today. The reward button leads to processVideoClose, directly or after an ad
 * closes; that requests 100 coins and on success spends one of today's chances and animates the
 * balance. The remaining count lives in preferences under a date-prefixed key, and mLastCoin holds
 * the balance last shown as the animation's start point.
 */
package com.daltedex.module_idiomhero.crosswords.coin;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.AnimationUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.crosswords.listener.IViewCloseListener;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoinViewManager {
    private static final String TAG = "CoinViewManager";
    // Prefixed with today's date, so the remaining reward chances reset every day
    private static final String KEY_COIN_REWARD_NUM = "KEY_COIN_REWARD_NUM";

    Activity mActivity;
    private View mRootView;

    private View mCoinEntry;
    View mCoinView;
    private View mCoinClose;
    private View mCoinBtn;
    private TextView mCoinRewardNum;
    private GradientTextView mCoinContentView;
    private View mCoinAddView;
    private View mCoinIconView;

    /**
     * Balance last drawn; the baseline every refresh animation starts from and compares against.
     */
    private long mLastCoin;

    RewardVideoAdHelper mRewardAdHelper;
    /**
     * The pending add-coin request, kept so destroy can unsubscribe it.
     */
    private Subscription mAddCoinSubscription;

    /**
     * Set through setViewCloseListener; may stay null, so the close listener checks it first.
     */
    IViewCloseListener mViewCloseListener;

    public CoinViewManager(Activity activity, View rootView) {
        mActivity = activity;
        mRootView = rootView;
        // initView must come first, because start's balance subscriber writes into
        // mCoinContentView, which initView looks up.
        initView();
        start();
    }

    private void initView() {
        mCoinEntry = mRootView.findViewById(R.id.coin_presenter_icon);
        mCoinView = mRootView.findViewById(R.id.coin_dialog_layout);
        mCoinClose = mRootView.findViewById(R.id.coin_dialog_close);
        mCoinBtn = mRootView.findViewById(R.id.coin_dialog_action);
        mCoinRewardNum = mRootView.findViewById(R.id.coin_dialog_num);
        mCoinAddView = mRootView.findViewById(R.id.coin_container);
        mCoinContentView = mRootView.findViewById(R.id.coin);
        mCoinIconView = mRootView.findViewById(R.id.coin_icon);

        mCoinEntry.setOnClickListener(new CoinEntryClickListener(this));
        mCoinAddView.setOnClickListener(new CoinAddClickListener(this));
        mCoinClose.setOnClickListener(new CoinCloseClickListener(this));
        mCoinView.setOnClickListener(new CoinViewClickListener(this));
        mCoinBtn.setOnClickListener(new CoinBtnClickListener(this));
    }

    /**
     * Reached from the ad's close callback and from the reward button when no ad is due. Requests
     * 100 coins on an IO thread and handles the result on the main thread; an error or a
     * non-success status only shows a toast and spends no chance.
     */
    final void processVideoClose() {
        mAddCoinSubscription = CoinManager.getInst().addCoin(100).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<NetCoinStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessage(mActivity, "网络错误，请重试");
            }

            @Override
            public void onNext(NetCoinStatus netCoinStatus) {
                if (netCoinStatus == NetCoinStatus.NET_SUCCESS) {
                    // Defaults to 5 when today's key is unset, so the first success of a day
                    // stores 4; a new date yields a fresh key and the default again.
                    int days = PrefUtil.getKeyInt(DateUtil.today() + KEY_COIN_REWARD_NUM, 5);
                    days--;
                    PrefUtil.setKey(DateUtil.today() + KEY_COIN_REWARD_NUM, days);
                    updateRewardNum();
                    // Label and button state are refreshed before the balance animates to the new
                    // total.
                    refreshCoinWithAniamtion();
                } else {
                    ToastUtil.showMessage(mActivity, "网络错误，请重试");
                }
            }
        });
    }

    /**
     * forceIncomeCoin opens the dialog even with zero chances left, but updateRewardNum then
     * disables the button. The visibility check keeps repeated taps from restarting the fade-in.
     * The icon-click stat is recorded on every call, even when offline.
     */
    public void openGetCoin(boolean forceIncomeCoin) {
        if (NetworkUtil.isConnected(mActivity)) {

            int days = PrefUtil.getKeyInt(DateUtil.today() + KEY_COIN_REWARD_NUM, 5);
            if (days != 0 || forceIncomeCoin) {
                if (mCoinView.getVisibility() != View.VISIBLE) {
                    updateRewardNum();
                    mCoinView.setVisibility(View.VISIBLE);
                    mCoinView.startAnimation(getCoinShowAnimation());
                    StatRecorder.record("path_idiomsword_yuanbao", "key_presenter_dialog_show", "1");
                }
            } else {
                ToastUtil.showMessage(mActivity, "今日机会已用完，请明日再来");
            }

        } else {
            ToastUtil.showMessage(mActivity, "网络异常，请重试");
        }

        StatRecorder.record("path_idiomsword_yuanbao", "key_coin_icon_click", "1");
    }

    public void start() {

        // Crediting is tied to onVideoClosed only; onVideoComplete does nothing, so coins are
        // added whenever the ad closes.
        mRewardAdHelper = new RewardVideoAdHelper(mActivity, AdConstants.AD_GET_COIN_DIALOG_TU);
        mRewardAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoFailed() {
                ToastUtil.showMessage(mActivity, "网络错误，请重试");
            }

            @Override
            public void onVideoClosed() {
                processVideoClose();
            }

            @Override
            public void onVideoFull() {

            }
        });

        // This first read sets mLastCoin without animation, giving later refreshes a baseline.
        CoinManager.getInst().getCoin().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long num) {
                TLog.i(TAG, "cur num : " + num);
                mLastCoin = num;
                updateCoinContentView(num);
            }
        });
    }

    private void updateCoinContentView(long num) {
        // Caps the shown number, so a balance of 12000 displays as 9999.
        if (num <= 9999) {
            mCoinContentView.setText(num + "");
        } else {
            mCoinContentView.setText("9999");
        }
    }

    /**
     * Re-reads the balance and animates only if it differs from mLastCoin. For example, going from
     * 120 to 220 counts up over 700 ms, and each frame goes through updateCoinContentView and its
     * 9999 cap.
     */
    public void refreshCoinWithAniamtion() {
        CoinManager.getInst().getCoin().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long num) {
                TLog.i(TAG, "cur num : " + num);
                if (mLastCoin != num) {
                    ValueAnimator animator = ValueAnimator.ofInt((int) mLastCoin, num.intValue());
                    animator.setDuration(700l);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int cur = (int) animation.getAnimatedValue();
                            updateCoinContentView(cur);
                        }
                    });
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The baseline moves only when the animation ends, so a refresh
                            // started mid-animation counts from the old value.
                            mLastCoin = num;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }
            }
        });
    }

    /**
     * Called on resume to pick up balance changes and a possible date change; a new day's key
     * reads as 5 again.
     */
    public void resume() {
        refreshCoinWithAniamtion();
        updateRewardNum();
    }

    /**
     * Drops the activity reference and releases the ad helper and a pending reward request.
     */
    public void destroy() {
        mActivity = null;
        mRewardAdHelper.onDestroy();
        if (mAddCoinSubscription != null) {
            mAddCoinSubscription.unsubscribe();
        }
    }

    private Animation getCoinShowAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        animation.setAnimationListener(new AnimationUtil.SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
            }
        });
        return animation;
    }

    /**
     * Hiding happens at the end of the 300 ms fade rather than on the click, so the dialog stays
     * visible while it fades.
     */
    final Animation getCoinDismissAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(new AnimationUtil.SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mCoinEntry.setVisibility(View.VISIBLE);
                mCoinView.setVisibility(View.GONE);
            }
        });
        return animation;
    }

    /**
     * Shows today's remaining chances; at zero the button is disabled and drawn at half opacity,
     * otherwise it is re-enabled at full opacity.
     */
    private void updateRewardNum() {
        int days = PrefUtil.getKeyInt(DateUtil.today() + KEY_COIN_REWARD_NUM, 5);
        mCoinRewardNum.setText(days + "");
        if (days == 0) {
            mCoinBtn.setEnabled(false);
            mCoinBtn.setAlpha(0.5f);
        } else {
            mCoinBtn.setEnabled(true);
            mCoinBtn.setAlpha(1f);
        }
    }

    public void setViewCloseListener(IViewCloseListener mViewCloseListener) {
        this.mViewCloseListener = mViewCloseListener;
    }
}
