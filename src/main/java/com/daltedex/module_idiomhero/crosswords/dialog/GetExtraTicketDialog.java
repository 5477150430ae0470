/*
 * Full-screen dialog that offers extra tickets, shown as "x" plus a count, in return for a reward
 * video. The cancel button starts hidden and appears three seconds after construction. The play
 * button and the box image both start the reward ad, or go straight to processVideoClose when no
 * ad should be shown. A closed video dismisses the dialog and reports onVideoClosed, and a failed
 * one reports onError. Every dismissal stops the cancel timer, releases the ad helper and cancels
 * the button animation.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class GetExtraTicketDialog extends Dialog {

    private AdCloseCallback mCallback;
    private RelativeLayout mPlayButton;
    /**
     * Number of tickets on offer. It is fixed at construction and used only for the label text.
     */
    private int mTicketNumber;
    private Activity mActivity;
    RewardVideoAdHelper mAdHelper;
    private GradientTextView mBoxNumberTxt, mCancelButton;
    private ImageView mBoxImg;
    /**
     * Reveals the cancel button. It is started in init, so it counts from construction, not from
     * show.
     */
    private CountDownTimer mDismissTimer;
    private ScaleAnimation mScaleAnim;


    public GetExtraTicketDialog(Activity activity, int ticket) {
        super(activity, R.style.dialog_scale);
        mActivity = activity;
        this.mTicketNumber = ticket;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    private void init() {
        View mRootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_get_extra_ticket, null);
        setContentView(mRootView);
        setCanceledOnTouchOutside(false);
        // The back key may cancel the dialog, but an outside touch may not.
        setCancelable(true);
        mBoxImg = mRootView.findViewById(R.id.box_img);
        mBoxNumberTxt = mRootView.findViewById(R.id.box_number_txt);
        mPlayButton = mRootView.findViewById(R.id.play_button);
        mCancelButton = mRootView.findViewById(R.id.cancel_button);
        mBoxNumberTxt.setText("x" + mTicketNumber);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so nothing shifts
        // when it appears.
        mCancelButton.setVisibility(View.INVISIBLE);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                dismiss();
                StatRecorder.record("idiomsword_extra_ticket", "CLICK_EXTRA_TICKET_CANCEL", 1);
            }
        });
        // Only onFinish does any work: after 3000 ms it makes the cancel button visible, provided
        // the activity is still alive.
        mDismissTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (ContextUtil.activityIsAlive(mActivity) && mCancelButton != null) {
                    mCancelButton.setVisibility(View.VISIBLE);
                }
            }
        };
        mDismissTimer.start();

        mAdHelper = new RewardVideoAdHelper(mActivity, AdConstants.AD_EXTRA_TICKET_REWARD_TU);
        mAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoClosed() {
                processVideoClose();

            }

            @Override
            public void onVideoFull() {

            }

            // A failed video only reports the error, and the dialog stays open.
            @Override
            public void onVideoFailed() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });

        if (IdiomHeroEntry.canShow("idiomsword_buttonbreathe")) {
            mScaleAnim = AnimationUtil.initScaleAnim();
            if (mPlayButton != null && mScaleAnim != null) {
                mPlayButton.startAnimation(mScaleAnim);
            }
        }
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                if (IdiomHeroEntry.shouldShowAd()) {
                    mAdHelper.startRewardAD();
                } else {
                    processVideoClose();
                }

                // Only the play button records a watch-ad click. Taps on the box image start the
                // same flow without recording a stat.
                StatRecorder.record("idiomsword_extra_ticket", "CLICK_EXTRA_TICKET_WATCHAD", 1);
            }

        });
        mBoxImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getSoundManager().playClickEnter();
                if (IdiomHeroEntry.shouldShowAd()) {
                    mAdHelper.startRewardAD();
                } else {
                    processVideoClose();
                }
            }
        });
    }

    /**
     * Does nothing while the activity is gone, so neither the dismissal nor the callback happens.
     * Otherwise it dismisses first and then notifies the callback.
     */
    final void processVideoClose() {
        if (ContextUtil.activityIsAlive(mActivity)) {
            dismiss();
            if (mCallback != null) {
                mCallback.onVideoClosed();
            }
        }
    }

    public void setCallback(AdCloseCallback callback) {
        mCallback =  callback;
    }

    /**
     * Records every show with a count of 1.
     */
    @Override
    public void show() {
        super.show();
        StatRecorder.record("idiomsword_extra_ticket", "SHOW_EXTRA_TICKET_DIALOG", 1);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mDismissTimer != null) {
            mDismissTimer.cancel();
            mDismissTimer = null;
        }
        if (mAdHelper != null) {
            mAdHelper.onDestroy();
        }
        // Stops the breathing animation, which exists only when the remote switch enabled it.
        if (mScaleAnim != null) {
            mScaleAnim.cancel();
        }
    }

    public interface AdCloseCallback {

        void onVideoClosed();

        void onError();
    }
}
