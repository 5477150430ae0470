/*
 * Drives one rewarded-video ad slot from fetch to close and reports the outcome to an
 * IVideoRewardCallback. The constructor fixes the TU through AdConstants.checkVideoChange and
 * builds a presenter. The presenter's renderAd callback either shows the first returned ad at once
 * or, in precache mode, stores the list with a timestamp. preCacheAd fetches silently, showCacheAd
 * plays a stored list under 30 minutes old or falls back to a visible fetch, and startRewardAD
 * always fetches behind a loading dialog. The context must be an Activity because showAd casts it.
 */
package com.daltedex.module_idiomhero.commercial;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.utils.WaterfallUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励广告 辅助类
 */
public class RewardVideoAdHelper {
    private static final String TAG = "RewardVideoAdHelper";

    /**
     * The resolved TU; the presenter and every WaterfallUtil record use it.
     */
    private int mTu;
    private Context mContext;
    private CommercialAdPresenter mAdPresenter;
    /**
     * Reset before each fetch and set on the first close, so onVideoClosed fires at most once per
     * fetch.
     */
    private boolean mAdClosed;
    private AdLoadingDialog loadingDialog;
    /**
     * True only between preCacheAd and the next show request.
     */
    private boolean mPreCacheFlag = false;
    private List<AD> mPreCachedADs = new ArrayList<>();
    /**
     * Fill time of the cache in milliseconds.
     */
    private long cacheTime = 0;
    private IVideoRewardCallback callback;

    public RewardVideoAdHelper(Context context, int tu) {
        mTu = AdConstants.checkVideoChange(tu);
        TLog.i(TAG, "TU = " + mTu);
        mContext = context;
        mAdPresenter = new CommercialAdPresenter(mContext, mTu, new IAdView() {
            @Override
            public void renderAd(List<AD> adList) {
                // The flag's value when the ads arrive, not when the fetch started, decides
                // whether they are shown or stored.
                WaterfallUtil.recordRenderAD(mTu, adList, mPreCacheFlag);
                if (!mPreCacheFlag) {
                    renderAdList(adList, mAdPresenter);
                } else {
                    cacheTime = System.currentTimeMillis();
                    mPreCachedADs.clear();
                    mPreCachedADs.addAll(adList);
                }
            }
        }, 1);
        loadingDialog = new AdLoadingDialog(context);
        // Neither a touch nor the back key closes the loading dialog, so only this class dismisses
        // it.
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.setCancelable(false);
    }

    private void renderAdList(List<AD> adList, CommercialAdPresenter presenter) {
        if (mContext == null) {
            return;
        }
        // Only the first ad is shown; a null or empty list ends the attempt with onVideoFailed.
        if (adList != null && adList.size() > 0) {
            showAd(presenter, adList.get(0));
        } else {
            WaterfallUtil.recordNoAdFinish(mTu);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (callback != null) {
                callback.onVideoFailed();
            }
        }
    }

    public void setCallback(IVideoRewardCallback callback) {
        // Once a non-null callback is set, later calls are ignored.
        if (this.callback == null) {
            this.callback = callback;
        }
    }

    public void preCacheAd() {
        mPreCacheFlag = true;
        startRewardAD(true);
    }

    public void showCacheAd() {
        WaterfallUtil.recordClickShowAD(mTu, mPreCachedADs, 1);
        // A list stored ten minutes ago is played. A list older than 1,800,000 ms, or an empty
        // cache, triggers a new fetch with show state 1.
        if (mPreCachedADs.isEmpty() || cacheOvertime()) {
            startRewardAD(1);
        } else {
            List<AD> list = new ArrayList<>();
            list.addAll(mPreCachedADs);
            // The cache is cleared so the same ads are not played twice.
            mPreCachedADs.clear();
            renderAdList(list, mAdPresenter);
        }
    }

    private boolean cacheOvertime() {
        return System.currentTimeMillis() - cacheTime > 30 * 60 * 1000;

    }

    private void startRewardAD(boolean preFlag) {
        if (mContext == null) {
            WaterfallUtil.recordContextNull(mTu);
            return;
        }
        if (!NetworkUtil.isConnected(mContext)) {
            WaterfallUtil.recordNetError(mTu);
            // A precache stays silent; only a user-facing request gets the no-network toast.
            // Neither case calls the callback.
            if (!preFlag) {
                String str = mContext.getString(R.string.no_internet_hint);
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        mAdClosed = false;
        mPreCachedADs.clear();
        if (!preFlag && loadingDialog != null) {
            loadingDialog.show();
        }
        mAdPresenter.fetchIfNeeded();

        WaterfallUtil.recordFetchAD(mTu);
    }

    public void startRewardAD() {
        mPreCacheFlag = false;
        startRewardAD(0);
    }

    private void startRewardAD(int showState) {
        // showCacheAd has already recorded the click with state 1, so only other states are
        // recorded here; startRewardAD() passes 0.
        if (showState != 1) {
            WaterfallUtil.recordClickShowAD(mTu, null, showState);
        }
        // With the flag cleared, renderAd shows this fetch's ads instead of storing them.
        mPreCacheFlag = false;
        startRewardAD(false);
    }

    private void showAd(CommercialAdPresenter presenter, AD ad) {
        if (ad != null) {
            WaterfallUtil.recordStartShowAD(mTu, ad);
            presenter.showRewardAd((Activity) mContext, ad, new IRwardAdListener() {
                @Override
                public void onAdShow() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onAdClose() {
                    callBackViewClosed();
                }

                @Override
                public void onVideoError() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (callback != null) {
                        callback.onVideoFailed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                }

                @Override
                public void onVideoComplete() {
                }
            });
        }
    }

    private void callBackViewClosed() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (mAdClosed) {
            return;
        }
        mAdClosed = true;

        if (callback != null) {
            callback.onVideoClosed();
        }
    }

    /**
     * Must be the last call: it nulls the presenter that any later fetch would use.
     */
    public void onDestroy() {
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
            mAdPresenter = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
