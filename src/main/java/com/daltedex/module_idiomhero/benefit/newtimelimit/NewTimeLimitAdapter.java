/*
 * Shows level rows in a RecyclerView and lets the user claim a reward on any row marked claimable.
 * A tap on such a row stores its LevelModel in mLevelModelClicked. It then either plays a reward
 * video, whose close callback starts the claim, or claims at once when
 * IdiomHeroEntry.shouldShowAd() is false. The claim shows a loading dialog and asks ApiService for
 * the prize; on a reward it shows the prize dialog and asks BenefitCenterActivity to reload.
 * setData must run before the list is laid out, since getItemCount reads mData, and onDestroy
 * releases the ad helper, pending requests and dialog.
 */
package com.daltedex.module_idiomhero.benefit.newtimelimit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.RecyclerViewAdapter;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.BenefitUtil;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class NewTimeLimitAdapter extends RecyclerViewAdapter implements View.OnClickListener {
    private Context mContext;
    private List<LevelModel> mData;
    private RewardVideoAdHelper mOpenAdHelper;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Dialog of the latest claim; the response handlers and onDestroy reach it through this field
     * to dismiss it.
     */
    private AdLoadingDialog loadingDialog;

    /**
     * Row tapped last: onClick sets it before starting the video and onVideoClosed reads its
     * level, so the claim goes to the row that opened the video.
     */
    private LevelModel mLevelModelClicked;

    public NewTimeLimitAdapter(Context context) {
        mContext = context;
        mCompositeSubscription = new CompositeSubscription();
        // The ad helper is built once, here, and stays usable for every tap until onDestroy nulls
        // it.
        initAd();
    }

    public void setData(List<LevelModel> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public HolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        LevelItemView itemView = new LevelItemView(parent.getContext());
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HolderBase holder, int position) {
        // Rows appear in mData order; the adapter does no sorting of its own.
        holder.bindHolder(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ItemHolder extends HolderBase {

        private LevelItemView root;

        public ItemHolder(LevelItemView itemView) {
            super(itemView);
            root = itemView;
        }

        @Override
        public void bindHolder(Object data) {
            LevelModel item = (LevelModel) data;
            root.bind(item.hasFinished, item.level, item.isDouble, item.canReward);
            // Only claimable rows get the model as tag and this adapter as listener; onClick finds
            // the level again through that tag.
            if (item.canReward) {
                root.setEnabled(true);
                root.setTag(item);
                root.setOnClickListener(NewTimeLimitAdapter.this);
            } else {
                // A recycled view may still hold the tag and listener of an earlier claimable row;
                // disabling it stops them from firing, as a disabled view reports no clicks.
                root.setEnabled(false);
            }

        }
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOpenAdHelper != null) {
            mOpenAdHelper.onDestroy();
            mOpenAdHelper = null;
        }
        if (mCompositeSubscription != null) {
            // Clearing unsubscribes a claim still in flight, so its onNext and onError no longer
            // run.
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        // The cancelled claim no longer closes its loading dialog, so it is closed here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too quick are dropped before any ad or request starts.
        if (ClickUtils.isFastClick()) return;
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        Object object = v.getTag();
        if (object instanceof LevelModel) {
            mLevelModelClicked = (LevelModel) object;
            if (IdiomHeroEntry.shouldShowAd()) {
                // With a video, nothing here calls getBenefitPrize; the claim waits for
                // onVideoClosed.
                mOpenAdHelper.startRewardAD();
            } else {
                getBenefitPrize(mLevelModelClicked.level);
            }
            // The stat is recorded for every accepted tap, whether a video plays or the claim goes
            // out at once, and before either one finishes.
            Map<String, Object> params = new HashMap<>();
            params.put("event", "new_time_limit_trigger_reward");
            params.put("level", mLevelModelClicked.level);
            StatRecorder.record("path_benefit_center", params);
        }
    }

    private void initAd() {
        mOpenAdHelper = new RewardVideoAdHelper(mContext, AdConstants.AD_LOTTERY_RED_PACKET_TU);
        mOpenAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull() {
                // Like onVideoFailed, this only shows a toast; no claim is sent, so the row stays
                // claimable.
                ToastUtil.showMessageInCenter(getContext(), "视频广告超出限制了，请明天再来吧～");
            }

            @Override
            public void onVideoFailed() {
                ToastUtil.showMessageInCenter(getContext(), "加载视频广告失败，请稍候重试～");
            }

            // Finishing playback grants nothing by itself; the claim starts only when the video is
            // closed.
            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoClosed() {
                // Uses the level stored by onClick when the tap started this video.
                getBenefitPrize(mLevelModelClicked.level);
            }

        });
    }

    /**
     * Sends type "fight_v3" with the level. Touch cannot cancel the loading dialog; only the
     * response, an error or onDestroy closes it. The subscription joins mCompositeSubscription so
     * onDestroy can cancel it.
     */
    private void getBenefitPrize(final int level) {
        HashMap<String, Object> param = new HashMap<>();
        // Each claim builds a fresh dialog and keeps it in the field the handlers dismiss.
        loadingDialog = new AdLoadingDialog(mContext);
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show();
        param.put("type", "fight_v3");
        param.put("fight", level);
        Subscription newTimeLimitSubscription = ApiService.getInstance().getBenefitLotteryReward(param, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                // The dialog closes before the result is checked, so every outcome of onNext
                // closes it.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Success needs all three: a response, resultCode equal to CODE_SUCCESS and a
                // non-null result; anything else shows the generic network toast.
                if (response != null && response.resultCode == BaseResponse.CODE_SUCCESS && response.result != null) {
                    if (response.result.hasReward()) {
                        BenefitUtil.recordReward(response.result.list, "fight_v3");
                        GetBenefitPrizeDialog dialog = new GetBenefitPrizeDialog(mContext, response.result.list);
                        dialog.show();
                        // Only BenefitCenterActivity can reload its data here; in any other host
                        // the user is told to leave and reopen the page to see the change.
                        if (!(mContext instanceof BenefitCenterActivity)) {
                            ToastUtil.showMessage(getContext(), "成功领取，请退出当前页面再进来刷新下");
                        } else {
                            ((BenefitCenterActivity) mContext).fetchData();
                        }

                    } else if (!TextUtils.isEmpty(response.result.reason)) {
                        // A result without a reward shows the server's reason; when the reason is
                        // empty nothing is shown at all.
                        ToastUtil.showMessage(mContext, response.result.reason);
                    }
                } else {
                    ToastUtil.showMessage(mContext, "网络异常");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showMessage(mContext, "网络异常");
            }
        });
        mCompositeSubscription.add(newTimeLimitSubscription);
    }
}
