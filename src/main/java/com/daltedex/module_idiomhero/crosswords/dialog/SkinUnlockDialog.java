/*
 * A centered, full-width, non-cancelable dialog offers three taps: unlock with a reward video,
 * start the game, or close. Unlock plays the mAdHelper video when online and ads are on, grants
 * the unlock at once when ads are off, and opens NetErrorDialog when offline. Close plays a
 * separate full-screen video when online, whose close or failure dismisses the dialog, and simply
 * dismisses when offline. Every dismiss destroys both ad helpers, and the owner learns the outcome
 * through the AdCloseCallback given to setCallback.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

public class SkinUnlockDialog extends Dialog {

    private ImageView mCloseIv;
    private ImageView mStartIv;
    ImageView mUnlockIv;
    Context mContext;
    RewardVideoAdHelper mAdHelper;
    /**
     * Optional; each use is null-checked, so events before setCallback is called are just not
     * reported.
     */
    AdCloseCallback mCallback;
    RewardVideoAdHelper mFullScreenAdHelper;

    public SkinUnlockDialog(Context context) {
        super(context, R.style.dialog_scale);
        mContext = context;
        // init runs in the constructor, so views, listeners and both ad helpers exist before
        // show() and before onCreate sizes the window.
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The window spans the full screen width in pixels, e.g. 1080 on a 1080-wide display,
        // while its height wraps the content.
        params.width = dm.widthPixels;
        getWindow().setAttributes(params);
    }

    private void init() {
        View unlockView = LayoutInflater.from(mContext).inflate(R.layout.dialog_skin_unlock, null);
        setContentView(unlockView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mCloseIv = unlockView.findViewById(R.id.close);
        mStartIv = unlockView.findViewById(R.id.start);
        mUnlockIv = unlockView.findViewById(R.id.unlock);
        // Sets up the close button's full-screen video; dismiss() null-checks both helpers before
        // destroying them.
        initFullScreenVideoAd();
        mAdHelper = new RewardVideoAdHelper(mContext, AdConstants.AD_UNLOCK_DIALOG_TU);
        mAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed() {
                // Closing the reward video counts as the unlock: the dialog goes away, destroying
                // this helper too, and the owner gets onVideoClosed, the same call made when ads
                // are off.
                SkinUnlockDialog.this.dismiss();
                if (mCallback != null) {
                    mCallback.onVideoClosed();
                }
            }

            // Full, complete and failed events take no action here, so none of them closes the
            // dialog or notifies the owner.
            @Override
            public void onVideoFull() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoFailed() {

            }
        });
        mUnlockIv.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             StatRecorder.record("idiomsword_skin", "SKIN_UNLOCK_DIALOG_VIDEO_CLICK", 1);
                                             SoundManager.getSoundManager().playClickEnter();
                                             if (NetworkUtil.isConnected(mContext)) {
                                                 // With ads disabled the unlock is granted straight
                                                 // away, without a video.
                                                 if (IdiomHeroEntry.shouldShowAd()) {
                                                     mAdHelper.startRewardAD();
                                                 } else {
                                                     dismiss();
                                                     if (mCallback != null) {
                                                         mCallback.onVideoClosed();
                                                     }
                                                 }
                                             } else {
                                                 // Passing mUnlockIv lets the error dialog repeat
                                                 // this same tap once the connection returns.
                                                 showNetErrorDialog(mUnlockIv);
                                             }
                                         }
                                     }

        );
        mStartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatRecorder.record("idiomsword_skin", "SKIN_UNLOCK_DIALOG_START_CLICK", 1);
                SoundManager.getSoundManager().playClickEnter();
                // Starting the game needs no video; the dialog is dismissed before the owner's
                // onStartGame runs.
                dismiss();
                if (mCallback != null) {
                    mCallback.onStartGame();
                }
            }
        });
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatRecorder.record("idiomsword_skin", "SKIN_UNLOCK_DIALOG_CLOSE_CLICK", 1);
                SoundManager.getSoundManager().playClickEnter();
                if (NetworkUtil.isConnected(mContext)) {
                    // The dialog stays open while this video plays and is dismissed from the
                    // helper's onVideoClosed or onVideoFailed.
                    mFullScreenAdHelper.startRewardAD();
                } else {
                    dismiss();
                }
            }
        });
        // Recorded in init, so it counts each constructed dialog rather than each show() call.
        StatRecorder.record("idiomsword_skin", "SKIN_UNLOCK_DIALOG_SHOW", 1);
    }

    @Override
    public void dismiss() {
        // Releases both ad helpers after the window closes; this runs on every exit path,
        // including dismisses started from the helpers' own callbacks.
        super.dismiss();
        if (mAdHelper != null) {
            mAdHelper.onDestroy();
        }
        if (mFullScreenAdHelper != null) {
            mFullScreenAdHelper.onDestroy();
        }
    }

    final void showNetErrorDialog(View anchor) {
        // When the hosting activity is no longer alive no error dialog appears, so an offline tap
        // then has no visible effect.
        if (ContextUtil.activityIsAlive(mContext)) {
            NetErrorDialog dialog = new NetErrorDialog(mContext);
            dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                @Override
                public void onReconnect() {
                    // Retries the tap on the anchor only if the connection is back, so ads off
                    // unlock without the video there too. Otherwise the tap does nothing and this
                    // dialog stays open.
                    if (NetworkUtil.isConnected(getContext())) {
                        anchor.performClick();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        }
    }

    private void initFullScreenVideoAd() {
        mFullScreenAdHelper = new RewardVideoAdHelper(mContext, AdConstants.AD_UNLOCK_SKIN_FULLSCREEN_TU);
        mFullScreenAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed() {
                // Closing the full-screen video completes the close button's action.
                dismiss();
            }

            @Override
            public void onVideoFull() {

            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoFailed() {
                // A failed video also dismisses, so a video that cannot play still lets the user
                // leave the dialog.
                dismiss();
            }
        });
    }

    public void setCallback(AdCloseCallback callback) {
        mCallback = callback;
    }

    /**
     * onVideoClosed signals that the skin unlock went through, after the video or with ads off;
     * onStartGame signals that the start button was tapped.
     */
    public interface AdCloseCallback {
        void onVideoClosed();

        void onStartGame();
    }
}
