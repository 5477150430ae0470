/*
 * Runs the benefit center screen. Creation shows a loading fragment, sets up an icon-ad helper and
 * schedules a repeating timer, and every resume refetches the prize list. A successful answer
 * fills the prize, sign-in, optional time-limited and task containers, creating each fragment once
 * and refreshing it on later loads; a failed one shows an error fragment. The icon ad is fetched
 * on resume, on timer ticks while visible and after each click, and onDestroy tears down the
 * subscriptions, timer, task and helper.
 */
package com.daltedex.module_idiomhero.benefit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.fragment.ErrorFragment;
import com.daltedex.module_idiomhero.benefit.fragment.LoadingFragment;
import com.daltedex.module_idiomhero.benefit.fragment.PrizeFragment;
import com.daltedex.module_idiomhero.benefit.fragment.NewTimeLimitFragment;
import com.daltedex.module_idiomhero.benefit.fragment.SigninFragment;
import com.daltedex.module_idiomhero.benefit.fragment.TaskFragment;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.InfoFlowAdHelper;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.FragmentUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BenefitCenterActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Holds each fetchData request so onDestroy can cancel all of them with one clear.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * The content fragments stay null until the first successful load; changeToInfoPage then adds
     * them once and afterwards only refreshes them.
     */
    private SigninFragment mSigninFragment;
    private TaskFragment mTaskFragment;
    private PrizeFragment mPrizeFragment;
    private View mLoadingContainer;
    private LoadingFragment mLoadingFragment;

    private NewTimeLimitFragment mNewTimeLimitFragment;


    /**
     * Set only after initIconAD has scheduled the timer; onResume fetches an icon ad only when it
     * is true.
     */
    private boolean readyToFetchIconAd = false;
    InfoFlowAdHelper mIconAdHelper;
    RelativeLayout mIconAdContainer;
    ImageView mIconAdImage;
    /**
     * True between onResume and onPause; timer ticks skip the fetch while it is false, though the
     * timer keeps running.
     */
    private boolean isVisible;
    /**
     * Timer runs its tasks on its own background thread, which is why IconAdTask hands work to
     * iconHandler.
     */
    private Timer adTimer = new Timer();
    private IconAdTask adTask = new IconAdTask();
    /**
     * Built by the no-argument constructor during activity construction, so it is tied to the main
     * thread's looper.
     */
    private Handler iconHandler = new Handler();

    public static void start(Context context) {
        Intent starter = new Intent(context, BenefitCenterActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.benefit_center_activity);
        // Must exist before onResume calls fetchData, which returns early while it is null.
        mCompositeSubscription = new CompositeSubscription();
        bindView();
        initIconAD();
        // Marks in preferences that the benefit center has been entered.
        PrefUtil.setKey("key_has_enter_benefit", true);
        StatRecorder.recordEvent("path_benefit_center", "benefit_center_page_show");
    }



    private void initIconAD() {
        mIconAdHelper = new InfoFlowAdHelper(getContext(), AdConstants.AD_BENEFIT_NAGA_ICON_TU);
        mIconAdHelper.setCallback(new IconAdCallback());
        // adTimer is nulled only in onDestroy, so this check passes on creation; the zero delay
        // makes the first tick post a fetch at once, which only goes ahead after onResume has set
        // isVisible.
        if (adTimer != null) {
            readyToFetchIconAd = true;
            // Refresh the icon ad every five minutes
            adTimer.schedule(adTask, 0, 5 * 60 * 1000);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // Both the icon ad and the prize list are fetched on every resume, so coming back from
        // another screen reloads them.
        if (readyToFetchIconAd && mIconAdHelper != null) {
            mIconAdHelper.fetchAd();
        }
        fetchData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    private void bindView() {
        mIconAdContainer = (RelativeLayout) findViewById(R.id.icon_ad_container);
        mIconAdImage = (ImageView) findViewById(R.id.icon_image);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rule_btn).setOnClickListener(this);
        mLoadingContainer = findViewById(R.id.loading_container_frame);
        changeToLoadingPage();
    }

    private void changeToLoadingPage() {
        mLoadingFragment = LoadingFragment.newInstance();
        FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.loading_container_frame, mLoadingFragment);
    }

    private void changeToErrorPage() {
        // commitAllowingStateLoss lets the removal go through even if the state was already saved
        // when the answer arrives; the error fragment then takes over the loading container.
        if (mLoadingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mLoadingFragment).commitAllowingStateLoss();
        }
        ErrorFragment errorFragment = ErrorFragment.newInstance();
        FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.loading_container_frame, errorFragment);
    }

    @Override
    public void onClick(View view) {
        // Ignores taps that ClickUtils reports as too soon after the previous one.
        if (ClickUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.rule_btn) {
            StatRecorder.recordEvent("path_benefit_center", "benefit_center_rule_btn_click");
            IdiomHeroEntry.launchWebActivity(BenefitConstant.RULE_URL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list only when the exchange screen reports RESULT_EXCHANGED for this request
        // code; any other result leaves the shown data as is.
        if (requestCode == BenefitExchangeActivity.REQUEST_CODE &&
                resultCode == BenefitExchangeActivity.RESULT_EXCHANGED) {
            fetchData();
        }
    }

    public void fetchData() {
        // Null once destroyed: a reward answer that comes after that reloads nothing.
        if (mCompositeSubscription == null) {
            return;
        }
        // The auth token is read at call time; observeOn moves onNext and onError to the main
        // thread, where they change fragments and show toasts.
        mCompositeSubscription.add(NetHandler.createService(BenefitService.class)
                .queryPrizeList(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<BenefitPrizeListWrapper>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (BenefitConstant.MOCK) {
                            BaseResponse<BenefitPrizeListWrapper> mockResponse = new BaseResponse<>();
                            mockResponse.result = BenefitPrizeListWrapper.mock();
                            mockResponse.timestamp = (int) (System.currentTimeMillis()/1000);
                            NewTimeLimitManager.getInst().updateCurrentTime(mockResponse.timestamp);
                            changeToInfoPage(mockResponse.result.list, mockResponse.result.levelRewardList);
                        }
                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse<BenefitPrizeListWrapper> baseResponse) {
                        // Success needs a non-null response, CODE_SUCCESS, a result and a prize
                        // list; levelRewardList is passed on without a null check.
                        if (baseResponse != null && baseResponse.resultCode == BaseResponse.CODE_SUCCESS && baseResponse.result != null && baseResponse.result.list != null) {
                            if (BenefitConstant.MOCK) {
                                baseResponse.result = BenefitPrizeListWrapper.mock();
                            }
                            // The server timestamp goes to NewTimeLimitManager before
                            // changeToInfoPage asks it for isTimeOver and the countdown.
                            NewTimeLimitManager.getInst().updateCurrentTime(baseResponse.timestamp);
                            changeToInfoPage(baseResponse.result.list, baseResponse.result.levelRewardList);
                        } else {
                            // A non-null failure shows its result code in the toast, a null
                            // response shows a generic message, and both then switch to the error
                            // page.
                            if (baseResponse != null) {
                                bindError(String.format("服务器错误，请稍候重试，错误码:%s", baseResponse.resultCode));
                            } else {
                                bindError("请求返回为空，请稍候重试");
                            }
                            changeToErrorPage();
                        }
                    }
                }));
    }

    private void changeToInfoPage(List<BenefitPrizeInfo> list, List<Integer> levelRewardList) {
        if (mLoadingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mLoadingFragment).commitAllowingStateLoss();
        }
        mLoadingContainer.setVisibility(View.GONE);
        if (mPrizeFragment == null) {
            mPrizeFragment = PrizeFragment.newInstance(list);
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.prize_container_frame, mPrizeFragment);
        } else {
            mPrizeFragment.bindData(list);
        }
        if (mSigninFragment == null) {
            mSigninFragment = SigninFragment.newInstance();
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.signin_container_frame, mSigninFragment);
        } else {
            mSigninFragment.refresh();
        }
        // While the limit runs, the fragment gets the remaining seconds once at creation and later
        // only new level rewards. Once it is over, an already added fragment is left in place, and
        // the toast shows at most once because its preference flag is set before showing.
        if (!NewTimeLimitManager.getInst().isTimeOver()) {
            if (mNewTimeLimitFragment == null) {
                mNewTimeLimitFragment = NewTimeLimitFragment.newInstance(NewTimeLimitManager.getInst().getTimeCountDownInSec(), levelRewardList);
                FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.new_time_limit_container_frame, mNewTimeLimitFragment);
            } else {
                mNewTimeLimitFragment.bindLevelRewardList(levelRewardList);
            }
        } else {
            if (!PrefUtil.getKeyBoolean(BenefitConstant.KEY_NEW_TIME_LIMIT_OVER_TOAST_SHOW, false)) {
                PrefUtil.setKey(BenefitConstant.KEY_NEW_TIME_LIMIT_OVER_TOAST_SHOW, true);
                String text = "新人福利已结束，可进入福利页面查看您的奖励";
                ToastUtil.showMessageInCenter(getContext(), text);
            }
        }

        // The task fragment follows the same create-once, refresh-later rule as the prize and
        // sign-in fragments.
        if (mTaskFragment == null) {
            mTaskFragment = TaskFragment.newInstance();
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.task_container_frame, mTaskFragment);
        } else {
            mTaskFragment.refresh();
        }
    }

    private void bindError(String msg) {
        ToastUtil.showMessageInCenter(getContext(), msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            // clear unsubscribes requests still in flight, so their callbacks no longer reach the
            // finished activity.
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        if (adTimer != null) {
            // Cancelling both the timer and its task stops further ticks; the helper is released
            // and nulled last, which IconAdTask checks before fetching.
            adTimer.cancel();
            adTimer = null;
        }
        if (adTask != null) {
            adTask.cancel();
            adTask = null;
        }
        if (mIconAdHelper != null) {
            mIconAdHelper.onDestroy();
            mIconAdHelper = null;
        }
    }

    @Override
    public void finish() {
        // Every finish, including the back button, first calls IntentUtils.goToHome before this
        // screen closes.
        IntentUtils.goToHome(this, true, true);
        super.finish();
    }

    private Context getContext() {
        return this;
    }

    /**
     * Each tick runs on the timer thread and only posts. The check for liveness, visibility and a
     * non-null helper runs on the main thread, because onPause or onDestroy may have run between
     * the post and the run.
     */
    private class IconAdTask extends TimerTask {

        @Override
        public void run() {
            iconHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ContextUtil.activityIsAlive(BenefitCenterActivity.this) && isVisible && mIconAdHelper != null) {
                        mIconAdHelper.fetchAd();
                    }
                }
            });
        }
    }

    /**
     * The icon-ad callback: a video ad hides the icon, an image ad shows it with
     * IconAdClickListener as its click listener.
     */
    private class IconAdCallback implements InfoFlowAdHelper.ICallback {

        /**
         * A video result hides the icon container; the liveness check covers callbacks that arrive
         * after the activity has ended.
         */
        @Override
        public void onVideoSuccess(AD ad, View view) {
            if (ContextUtil.activityIsAlive(BenefitCenterActivity.this)) {
                mIconAdContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onImageSuccess(AD ad) {
            // Shows the container, loads the icon with Glide, replaces the click listener with one
            // bound to this ad and reports the exposure through the helper.
            if (ContextUtil.activityIsAlive(BenefitCenterActivity.this)) {
                mIconAdContainer.setVisibility(View.VISIBLE);
                Glide.with(BenefitCenterActivity.this).load(ad.getIconUrl()).into(mIconAdImage);
                mIconAdContainer.setOnClickListener(new IconAdClickListener(ad));
                mIconAdHelper.expose(mIconAdContainer, ad);
            }
        }
    }

    /**
     * Keeps the ad it was built for; a click reports that ad through the helper and then asks for
     * a fresh one at once.
     */
    private class IconAdClickListener implements View.OnClickListener {
        final AD ad;

        IconAdClickListener(AD ad) {
            this.ad = ad;
        }

        @Override
        public void onClick(View view) {
            mIconAdHelper.click(mIconAdContainer, ad);
            mIconAdHelper.fetchAd();
        }
    }
}
