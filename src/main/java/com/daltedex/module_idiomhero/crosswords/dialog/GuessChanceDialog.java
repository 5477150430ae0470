/*
 * The video button either starts the reward ad or, with ads off, goes straight to
 * processVideoClose, where the ad's closed callback also leads. processVideoClose dismisses and
 * then notifies the listener, but only while the activity is alive. The close button dismisses
 * without notifying, so the listener hears nothing when the user declines. dismiss always destroys
 * the ad helper.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * Today's chances are used up: a reward video of the given TU gives one more. The listener hears
 * onAdClose once the video is closed (at once when ads are off); a failed video leaves the dialog
 * open.
 */
public class GuessChanceDialog extends Dialog {
    private Activity mActivity;
    private RewardVideoAdHelper mAdHelper;
    private OnClickListener mListener;

    public interface OnClickListener {
        void onAdClose();
    }

    public GuessChanceDialog(Activity activity, int tu) {
        super(activity, R.style.dialog_scale);
        mActivity = activity;
        setContentView(R.layout.dialog_guess_chance);
        // Only outside touches are blocked; unlike FeatureUnlockDialog, setCancelable is left as
        // it is.
        setCanceledOnTouchOutside(false);
        mAdHelper = new RewardVideoAdHelper(activity, tu);
        mAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull() {
            }

            @Override
            public void onVideoComplete() {
            }

            // Nothing happens on a failed video, which is what leaves the dialog open.
            @Override
            public void onVideoFailed() {
            }

            @Override
            public void onVideoClosed() {
                processVideoClose();
            }
        });
        findViewById(R.id.guess_chance_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                if (IdiomHeroEntry.shouldShowAd()) {
                    mAdHelper.startRewardAD();
                } else {
                    processVideoClose();
                }
            }
        });
        findViewById(R.id.guess_chance_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                dismiss();
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    private void processVideoClose() {
        // A video closing after the activity ended grants no chance and reports nothing.
        if (ContextUtil.activityIsAlive(mActivity)) {
            dismiss();
            if (mListener != null) {
                mListener.onAdClose();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Destroying the helper here covers every way of closing.
        mAdHelper.onDestroy();
    }
}
