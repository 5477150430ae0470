/*
 * Shows a full-screen dialog that offers a doubled ticket count for watching a reward video. The
 * constructor inflates the layout and wires the buttons and the ad helper right away, and onCreate
 * later stretches the window. The play listener and the ad helper's close callback both end in
 * processVideoClose, which dismisses the dialog and notifies the caller's AdCloseCallback. If the
 * video fails, only onError is sent and the dialog stays up. Dismissing releases the ad helper and
 * cancels the breathing animation.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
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

public class GetExtraTicketDoubleDialog extends Dialog
{
    private Activity mActivity;
    /**
     * Shown in the box text. It is formatted once in init and not updated afterwards.
     */
    private int mTicketNumber;

    private ImageView mBoxImg;
    private GradientTextView mBoxNumberTxt;
    private RelativeLayout mPlayButton;
    private RelativeLayout mCancelButton;

    private ScaleAnimation mScaleAnim;

    /**
     * Caller's listener. It may stay null, and every use checks for that.
     */
    private AdCloseCallback mCallback;

    /**
     * onVideoClosed comes after the dialog has dismissed with a live activity. onError comes when
     * the reward video fails.
     */
    public interface AdCloseCallback
    {
        void onVideoClosed();
        void onError();
    }

    public GetExtraTicketDoubleDialog(Activity activity, int ticketNumber)
    {
        super(activity, R.style.dialog_scale);
        mActivity = activity;
        mTicketNumber = ticketNumber;
        // Views and listeners are ready before show, because all wiring happens here rather than
        // in onCreate.
        init();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The dialog window fills the screen in both directions.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }
    private void init()
    {
        // Inflated with no parent; setContentView then attaches it to the dialog window.
        View dialog = LayoutInflater.from(mActivity).inflate(R.layout.dialog_get_extra_ticket_double, null);
        setContentView(dialog);
        // A touch outside does not close the dialog, but the back key does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        mBoxImg = (ImageView) dialog.findViewById(R.id.box_img);
        mBoxNumberTxt = (GradientTextView) dialog.findViewById(R.id.box_number_txt);
        mPlayButton = (RelativeLayout) dialog.findViewById(R.id.play_button);
        mCancelButton =(RelativeLayout) dialog.findViewById(R.id.cancel_button);
        // The ticket count fills the format specifier of the string resource. For example, 5
        // produces that text with 5 in place.
        mBoxNumberTxt.setText(String.format(mActivity.getResources().getString(R.string.idiom_extra_ticket_number), mTicketNumber));

        mCancelButton.setOnClickListener(v -> {
            SoundManager.getSoundManager().playClickEnter();
            dismiss();
        });

        // Package-private field declared below, so the play listener in this package can start the
        // ad.
        mAdHelper = new RewardVideoAdHelper(mActivity, AdConstants.AD_EXTRA_TICKET_DOUBLE_REWARD_TU);
        mAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed() {
                processVideoClose();
            }

            @Override
            public void onVideoFull() {

            }

            @Override
            public void onVideoComplete() {

            }

            // Only the failure callback reports back. Full and complete are ignored, and the
            // dialog stays open on failure.
            @Override
            public void onVideoFailed() {
                if(mCallback != null) {
                    mCallback.onError();
                }
            }
        });

        // The breathing animation runs only when the "idiomsword_buttonbreathe" switch allows it.
        // Otherwise mScaleAnim stays null.
        if (IdiomHeroEntry.canShow("idiomsword_buttonbreathe")) {
            mScaleAnim = AnimationUtil.initScaleAnim();

            if (mPlayButton != null && mScaleAnim != null) {
                mPlayButton.startAnimation(mScaleAnim);
            }
        }
        mPlayButton.setOnClickListener(new ExtraTicketDoublePlayClickListener(this));
    }

    RewardVideoAdHelper mAdHelper;

    /**
     * Called by both the play listener and the ad close callback. If the activity is no longer
     * alive, nothing happens: no dismiss and no callback.
     */
    final void processVideoClose(){
        if (ContextUtil.activityIsAlive(mActivity)){
            dismiss();
            if (mCallback != null) {
                mCallback.onVideoClosed();
            }
        }
    }

    /**
     * Set this before the play button can be tapped, or close and error events go nowhere.
     */
    public void setCallback(AdCloseCallback callback){
        mCallback = callback;
    }

    @Override
    public void show() {
        super.show();
        // Logged after super.show, once for each show call.
        StatRecorder.record("idiomsword_extra_ticket",
                "SHOW_EXTRA_TICKET_DOUBLE_DIALOG", 1);
    }

    @Override
    public void dismiss() {
        // The window goes first, then the ad helper and the animation are released. mScaleAnim is
        // null when the breathing switch was off, hence the check.
        super.dismiss();
        if(mAdHelper != null){
            mAdHelper.onDestroy();
        }
        if (mScaleAnim != null){
            mScaleAnim.cancel();
        }
    }
}
