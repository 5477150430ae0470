/*
 * Three buttons lead to three outcomes: the video (skipped when ads are off) ends in
 * processVideoClose, the coin button only reports the cost and leaves the dialog open, and the
 * close button dismisses and reports 0. Both callbacks are optional and set after construction;
 * without them the buttons still close the dialog but report nothing. Each way of closing goes
 * through dismiss, which also releases the ad helper.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.listener.IViewCloseListener;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * A feature that opens at unlockLevel finished levels can be unlocked earlier, by a reward video
 * of the given TU or by paying COIN_COST coins. The video closes the dialog and reports
 * onVideoClosed; the coin button (R.id.start) hands the cost to unlockByCoin, and the caller
 * spends the coins and dismisses the dialog when that succeeds. Closing reports to the normal
 * callback.
 */
public class FeatureUnlockDialog extends Dialog {
    /**
     * Used both for the button label and for the amount passed to unlockByCoin, so the shown price
     * and the charge agree.
     */
    private static final int COIN_COST = 200;

    private Activity mActivity;
    private RewardVideoAdHelper mAdHelper;
    private AdCloseCallback mCallback;
    private IViewCloseListener mNormalCallback;

    public interface AdCloseCallback {
        void onVideoClosed();

        void unlockByCoin(int cost);
    }

    public FeatureUnlockDialog(Activity activity, int tu, int unlockLevel) {
        super(activity, R.style.dialog_scale);
        mActivity = activity;
        setContentView(R.layout.dialog_feature_unlock);
        // With outside touches and the back key both ignored, the dialog closes only through its
        // buttons or a caller's dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ((TextView) findViewById(R.id.feature_unlock_hint)).setText(String.format("通过第%d关即可解锁", unlockLevel));
        ((TextView) findViewById(R.id.start)).setText(String.format("%d元宝解锁", COIN_COST));
        // Lives as long as the dialog; dismiss destroys it.
        mAdHelper = new RewardVideoAdHelper(activity, tu);
        mAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull() {
            }

            @Override
            public void onVideoComplete() {
            }

            // A failed video does nothing, so the dialog stays open for another try or for the
            // coins.
            @Override
            public void onVideoFailed() {
            }

            @Override
            public void onVideoClosed() {
                processVideoClose();
            }
        });
        findViewById(R.id.feature_unlock_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                // With ads off the video step is skipped and the unlock goes through the same path
                // at once.
                if (IdiomHeroEntry.shouldShowAd()) {
                    mAdHelper.startRewardAD();
                } else {
                    processVideoClose();
                }
            }
        });
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                // The dialog stays open here; the caller checks the spend and dismisses it when
                // that succeeds.
                if (mCallback != null) {
                    mCallback.unlockByCoin(COIN_COST);
                }
            }
        });
        findViewById(R.id.feature_unlock_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                dismiss();
                // 0: closed without unlocking; callers pick what follows by the feature.
                if (mNormalCallback != null) {
                    mNormalCallback.onViewClose(0);
                }
            }
        });
    }

    public void setCallback(AdCloseCallback callback) {
        mCallback = callback;
    }

    public void setNormalCallback(IViewCloseListener callback) {
        mNormalCallback = callback;
    }

    private void processVideoClose() {
        // If the activity is already gone, nothing is dismissed or reported, so a video closing
        // after the screen ended unlocks nothing.
        if (ContextUtil.activityIsAlive(mActivity)) {
            dismiss();
            if (mCallback != null) {
                mCallback.onVideoClosed();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close, by video, close button or caller, releases the ad helper here.
        mAdHelper.onDestroy();
    }
}
