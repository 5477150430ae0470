/*
 * Runs two benefit tasks: watching reward videos to earn a piece, and a "wulin" task that is
 * either claimed or opened. TaskWatchAdPresenterV2 and TaskWulinPresenter report their state
 * through the two callback fields, which redraw the icons and buttons. Button clicks either start
 * a reward video or claim or unlock the wulin task. Claims go through getBenefitPrize, which calls
 * ApiService and then reloads the host and both presenters. Network and coin subscriptions collect
 * in mCompositeSubscription, which onDestroyView clears together with the ad helper and open
 * dialogs. onCreateView must run before onViewCreated, because fetchData needs both presenters.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitUtil;
import com.daltedex.module_idiomhero.benefit.TaskWatchAdBasePresenter;
import com.daltedex.module_idiomhero.benefit.TaskWatchAdPresenterV2;
import com.daltedex.module_idiomhero.benefit.TaskWulinPresenter;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.view.TaskWatchProgressBar;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.crosswords.activity.CompeteActivity;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.coin.NetCoinStatus;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.FeatureUnlockDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_idiomhero.crosswords.listener.IViewCloseListener;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TaskFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the claim and coin-payment subscriptions; it is null after onDestroyView.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Declared as the base type, but onViewCreated always assigns the V2 presenter.
     */
    private TaskWatchAdBasePresenter mWatchPresenter;
    private TaskWulinPresenter mWulinPresenter;

    private TextView mWatchProgressTv;
    private TaskWatchProgressBar mWatchProgressBar;
    private ImageView mWatchIcon1, mWatchIcon2, mWatchIcon3;

    private TextView mWatchBtn, mWulinBtn;

    private RewardVideoAdHelper mRewardAdHelper;

    /**
     * Kept only so onDestroyView can dismiss the last unlock dialog shown.
     */
    private FeatureUnlockDialog mUnlockDialog;

    public static TaskFragment newInstance() {
        TaskFragment f = new TaskFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_benefit_task, null);
        mWulinPresenter = new TaskWulinPresenter(mWulinDataListener);
        mCompositeSubscription = new CompositeSubscription();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created after the view exists and before fetchData, so its callback finds the progress
        // views already looked up.
        mWatchPresenter = new TaskWatchAdPresenterV2(mWatchAdDataListener);

        View containerWatchAd = view.findViewById(R.id.watch_ad_container);
        mWatchProgressTv = containerWatchAd.findViewById(R.id.watch_progress_tv);
        mWatchProgressBar = containerWatchAd.findViewById(R.id.watch_progress_bar);
        mWatchBtn = containerWatchAd.findViewById(R.id.watch_action_btn);
        mWatchBtn.setOnClickListener(this);

        mWatchIcon1 = containerWatchAd.findViewById(R.id.icon1);
        mWatchIcon2 = containerWatchAd.findViewById(R.id.icon2);
        mWatchIcon3 = containerWatchAd.findViewById(R.id.icon3);

        // One reward-video helper per view; it is released in onDestroyView.
        initAd(AdConstants.BENEFIT_TASK_WATCH_AD);

        TextView hint = containerWatchAd.findViewById(R.id.watch_hint);
        // The layout holds three steps; this task uses two videos, so the middle icon and label
        // are hidden and the third is relabelled as the second video.
        hint.setText("看2个视频获得1个碎片");
        containerWatchAd.findViewById(R.id.icon2_text).setVisibility(View.GONE);
        mWatchIcon2.setVisibility(View.GONE);
        ((TextView) containerWatchAd.findViewById(R.id.icon3_text)).setText("第2个视频");

        View containerWulin = view.findViewById(R.id.wulin_container);
        mWulinBtn = containerWulin.findViewById(R.id.wulin_action_btn);
        mWulinBtn.setOnClickListener(this);

        fetchData();
        // The count text is hidden, though onResult still writes "count/3" into it.
        mWatchProgressTv.setVisibility(View.GONE);
    }

    private void fetchData() {
        mWatchPresenter.query();
        mWulinPresenter.query();
    }

    /**
     * Replaces any earlier helper. onVideoComplete does nothing, so progress only advances when
     * the video is closed.
     */
    public void initAd(int adId) {
        mRewardAdHelper = new RewardVideoAdHelper(getContext(), adId);
        mRewardAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoClosed() {
                onAdFinished();
            }

            @Override
            public void onVideoFailed() {
                ToastUtil.showMessageInCenter(getContext(), "加载视频广告失败，请稍候重试～");
            }

            @Override
            public void onVideoFull() {
                ToastUtil.showMessageInCenter(getContext(), "视频广告超出限制了，请明天再来吧～");
            }
        });
    }

    /**
     * The presenter decides whether this view earns a reward: if so, a "view_v2" claim is made and
     * the count goes up only when it succeeds; otherwise the count goes up at once and both tasks
     * are re-queried.
     */
    private void onAdFinished() {
        if (mWatchPresenter.canNextReward()) {
            getBenefitPrize("view_v2");
        } else {
            mWatchPresenter.addCount();
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed and nulled with the view, so a later onViewCreated builds a new helper through
        // initAd.
        if (mRewardAdHelper != null) {
            mRewardAdHelper.onDestroy();
            mRewardAdHelper = null;
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        // The unlock dialog's coin payment needs mCompositeSubscription, and a claim cancelled
        // above no longer closes its loading dialog, so both dialogs close with the view.
        if (mUnlockDialog != null) {
            mUnlockDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(final View v) {
        // Repeated fast taps are dropped, and both buttons need a connection before anything
        // starts.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        int id = v.getId();
        if (id == R.id.watch_action_btn) {
            doWatch(v);

        } else if (id == R.id.wulin_action_btn) {
            // Selected means the wulin callback reported state 2, where a tap claims the reward
            // instead of opening the game.
            if (mWulinBtn.isSelected()) {
                getBenefitPrize("wulin");

            } else {
                StatRecorder.recordEvent("path_benefit_center", "task_wulin_go_btn_click");
                int level = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
                // Gate example: finished level 1 with no unlock flag shows the unlock dialog;
                // level 3, or any level once the flag is set, opens CompeteActivity.
                if (level < 2 && !PrefUtil.getKeyBoolean("hasWatchWulinAD", false)) {
                    showFeatureUnlockDialog();
                } else {
                    CompeteActivity.start(getContext());
                }
            }

        }
    }

    private void showFeatureUnlockDialog() {
        // Skipped when the activity is finishing, so no dialog is shown on a dead window.
        if (ContextUtil.activityIsAlive(getActivity())) {
            final FeatureUnlockDialog dialog = new FeatureUnlockDialog(getActivity(), AdConstants.AD_WULIN_IDIOM_LEVEL_TU, 2);
            mUnlockDialog = dialog;
            dialog.show();
            StatRecorder.record("path_idiomsword_unlockicon", "key_wulin_unlock_show", 1);
            dialog.setNormalCallback(new IViewCloseListener() {
                @Override
                public void onViewClose(int style) {

                }

            });

            dialog.setCallback(new FeatureUnlockDialog.AdCloseCallback() {
                @Override
                public void onVideoClosed() {
                    // Watching the unlock video sets the same flag as paying coins, so the next
                    // tap opens CompeteActivity.
                    PrefUtil.setKey("hasWatchWulinAD", true);
                }

                @Override
                public void unlockByCoin(int coin) {
                    StatRecorder.record("path_idiomsword_yuanbao", "key_feature_unlock_by_coin_clk", "wulin");
                    // Disabled while the payment runs to stop a second payment; onCompleted or
                    // onError enables it again.
                    dialog.findViewById(R.id.start).setEnabled(false);
                    Subscription subscription = CoinManager.getInst().useCoin(coin)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<NetCoinStatus>() {
                                @Override
                                public void onCompleted() {
                                    dialog.findViewById(R.id.start).setEnabled(true);
                                }

                                @Override
                                public void onError(Throwable error) {
                                    ToastUtil.showMessage(getContext(), "网络有点慢，请检查");
                                    if (dialog != null)
                                        dialog.findViewById(R.id.start).setEnabled(true);
                                }

                                @Override
                                public void onNext(NetCoinStatus status) {
                                    // Only success sets the flag and closes the dialog; the two
                                    // failure statuses leave it open with a toast.
                                    switch (status) {
                                        case NET_ERROR:
                                            ToastUtil.showMessage(getContext(), "网络有点慢，请检查");
                                            break;
                                        case COIN_NOT_ENOUGH:
                                            ToastUtil.showMessage(getContext(), "您的元宝不足哦");
                                            break;
                                        case NET_SUCCESS:
                                            PrefUtil.setKey("hasWatchWulinAD", true);
                                            dialog.dismiss();
                                            StatRecorder.record("path_idiomsword_yuanbao", "key_feature_unlock_by_coin_clk", "wulin");
                                            break;
                                    }
                                }
                            });
                    // Registered so clearing the composite in onDestroyView unsubscribes from an
                    // unfinished payment.
                    mCompositeSubscription.add(subscription);
                }

            });

        }
    }


    /**
     * Re-queries both presenters; used after a claim and after an unrewarded video.
     */
    public void refresh() {
        fetchData();
    }

    private TaskWatchAdBasePresenter.TaskWatchAdDataCalback mWatchAdDataListener = new TaskWatchAdBasePresenter.TaskWatchAdDataCalback() {
        @Override
        public void onResult(int count, int state) {
            mWatchProgressTv.setText(String.format("%d/3", count));
            renderWatchViewV2(count, state);

        }

        // count is not used here. State 0 shows the watch icon, 1 marks the first video done, 2
        // marks both done, and any other value leaves the icons as they are.
        private void renderWatchViewV2(int count, int state) {
            if (state == 0) {
                mWatchIcon1.setImageResource(R.drawable.benefit_task_watch_ad_icon);
                mWatchIcon3.setImageResource(R.drawable.benefit_signin_item_img_un_selected);
            } else if (state == 1) {
                mWatchIcon1.setImageResource(R.drawable.zld_task_watch_done_ic);
                mWatchIcon3.setImageResource(R.drawable.benefit_signin_item_img_un_selected);
            } else if (state == 2) {
                mWatchIcon1.setImageResource(R.drawable.zld_task_watch_done_ic);
                mWatchIcon3.setImageResource(R.drawable.zld_task_watch_done_ic);
            }

            // The bar gets state - 1: state 0 gives -1, 1 gives 0, and 2 gives 1, which is the
            // bar's maximum.
            mWatchProgressBar.bind(1, state - 1);
        }

        @Override
        public void onFailed(String msg) {
            ToastUtil.showMessageInCenter(getContext(), msg);
        }
    };


    /**
     * Shared with onDestroyView so an open loading dialog closes with the view; each claim
     * replaces it.
     */
    private AdLoadingDialog loadingDialog;

    /**
     * type is sent to the server and also picks which presenter is updated after a reward. "view"
     * is handled too, though this class only sends "view_v2" and "wulin".
     */
    private void getBenefitPrize(final String type) {
        loadingDialog = new AdLoadingDialog(getContext());
        // Made non-cancelable so the user cannot leave the loading state before the request
        // answers.
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        Subscription subscription = ApiService.getInstance().getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The loading dialog is closed first; toasts are skipped once the fragment has no
                // context.
                if (getContext() == null) {
                    return;
                }
                ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
            }

            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (getContext() == null) {
                    return;
                }
                // On success, a null body gets the generic error, a body without a reward shows
                // the server's reason, and an empty reason shows nothing.
                if (result != null && result.resultCode == BaseResponse.CODE_SUCCESS) {
                    if (result.result == null) {
                        ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
                    } else if (result.result.hasReward()) {
                        BenefitUtil.recordReward(result.result.list, type);
                        if (TextUtils.equals(type, "view") || TextUtils.equals(type, "view_v2")) {
                            // The watch count is only advanced after the server confirms the
                            // reward.
                            mWatchPresenter.addCount();
                        } else if (TextUtils.equals(type, "wulin")) {
                            mWulinPresenter.rewardDone();
                        }

                        new GetBenefitPrizeDialog(getContext(), result.result.list).show();

                        if (getActivity() instanceof BenefitCenterActivity) {
                            ((BenefitCenterActivity) getActivity()).fetchData();
                        } else {
                            ToastUtil.showMessage(getContext(), "成功领取，请退出当前页面再进来刷新下");
                        }
                        // The local re-query runs after the host reload, so the task buttons also
                        // show the new state.
                        refresh();

                    } else if (!TextUtils.isEmpty(result.result.reason)) {
                        ToastUtil.showMessage(getContext(), result.result.reason);
                    }
                } else {
                    ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
                }
            }
        });

        mCompositeSubscription.add(subscription);
    }

    private TaskWulinPresenter.TaskWulinDataCalback mWulinDataListener = new TaskWulinPresenter.TaskWulinDataCalback() {
        @Override
        public void onResult(int taskState) {
            // State 3 disables the button, 2 enables it for claiming, 1 enables it for opening the
            // game, and any other value leaves it unchanged.
            if (taskState == 3) {
                mWulinBtn.setEnabled(false);
                mWulinBtn.setText("明日再来");

            } else if (taskState == 2) {
                mWulinBtn.setEnabled(true);
                mWulinBtn.setSelected(true);
                mWulinBtn.setText("领取");

            } else if (taskState == 1) {
                mWulinBtn.setEnabled(true);
                mWulinBtn.setSelected(false);
                mWulinBtn.setText("去领取");

            }
        }

        // Failures leave the wulin button as it was, with no message.
        @Override
        public void onFailed(String msg) {

        }
    };


    private void doWatch(final View view) {
        // In mock mode the ad is skipped and treated as closed, so the reward path runs without a
        // video.
        if (BenefitConstant.MOCK) {
            onAdFinished();
            return;
        }

        mRewardAdHelper.startRewardAD();

        Map<String, Object> map = new HashMap<>();
        map.put("event", "task_watch_video_click");
        // Records the presenter's next count when the video starts, before onAdFinished changes
        // it.
        map.put("count", mWatchPresenter.getNextCount());
        StatRecorder.record("path_benefit_center", map);
    }
}
