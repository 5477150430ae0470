package com.daltedex.dialer.commercial.strategy.presenters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ad SDK (not available). A fetch fills the number of ads asked for
 * (none when that number is 0 or less, or while setNoFill is on); showing a reward ad reports
 * show, video complete (the reward) and close, in that order, so the reward flows run (only a
 * playback error while setVideoError is on). Everything is reported on the main thread, after the
 * call returns; onDestroy drops what has not been reported yet.
 */
public class CommercialAdPresenter {
    private final int mTu;
    private final int mNum;
    private final IAdView mAdView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static boolean sNoFill;
    private static boolean sVideoError;

    /**
     * While set, fetches fill nothing, as when the ad network has no ad to give.
     */
    public static void setNoFill(boolean noFill) {
        sNoFill = noFill;
    }

    /**
     * While set, a shown ad reports a playback error in place of complete and close.
     */
    public static void setVideoError(boolean videoError) {
        sVideoError = videoError;
    }

    /**
     * The context is not needed by this stand-in.
     */
    public CommercialAdPresenter(Context context, int tu, IAdView adView, int num) {
        mTu = tu;
        mAdView = adView;
        mNum = num;
    }

    public void fetchIfNeeded() {
        final List<AD> ads = new ArrayList<>();
        for (int i = 0; !sNoFill && i < mNum; i++) {
            ads.add(new AD(mTu));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdView.renderAd(ads);
            }
        });
    }

    public void showRewardAd(Activity activity, AD ad, final IRwardAdListener listener) {
        if (sVideoError) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoError();
                }
            });
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClose();
            }
        });
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
