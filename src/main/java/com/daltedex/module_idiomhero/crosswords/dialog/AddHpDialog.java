/*
 * Shows the player's current and maximum HP and a countdown to the next recovered point, and
 * offers a reward video to get HP. Construction inflates the layout, wires the buttons and ad
 * callbacks, and starts a server query for HP. Each successful query replaces the model and
 * rebuilds the countdown, and the countdown's finish triggers another query, so the display keeps
 * refreshing until HP is full. Pressing the get button either plays the reward ad or, when no ad
 * should be shown, goes straight to processVideoClose, which dismisses and tells the
 * AdCloseCallback.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.TicketTimeCountRefresh;

public class AddHpDialog extends Dialog {

    /**
     * Holds the latest HP snapshot. The first successful query overwrites the constructor
     * argument, and only query results ever reach setupTimeCountDown.
     */
    private UserHpModel mHpModel;
    private TextView mCountDownText;
    private View mGetHpBtn;
    private ImageView mCloseBtn;
    private AdCloseCallback mCallback;
    private StrokeGradientColorFontTextView mHpCount, mBtnTv;
    ScaleAnimation mScaleAnim;
    private Activity mActivity;
    RewardVideoAdHelper mAdHelper;
    private String strTimeCount;
    /**
     * Countdown for the current recovery interval. It is replaced each time setupTimeCountDown
     * runs and cancelled in dismiss.
     */
    private TicketTimeCountRefresh mTickTimeCount;
    /**
     * Stat key passed to show(String). When it is null or empty, neither the show nor the
     * get-button click is recorded.
     */
    String RecorderKey=null;

    public AddHpDialog(Activity activity, UserHpModel model) {
        super(activity, R.style.dialog_scale);
        mActivity = activity;
        mHpModel = model;
        init();
        getUserHP();
    }

    /**
     * Renders "cur / default" and, while HP is below the maximum, starts a countdown that ticks
     * once a second until the next recovery point. A null model leaves the views untouched.
     */
    private void setupTimeCountDown() {
        if (mHpModel == null) {
            return;
        }
        mHpCount.setText(mHpModel.getCur_hp() + " / " + mHpModel.getDefault_hp());
        // A full bar needs no countdown, so the method returns before any timer is created.
        if (mHpModel.cur_hp >= mHpModel.default_hp) {
            mCountDownText.setText("您的体力值已满");
            return;
        }
        long recoverTime;
        // A non-positive recovery interval falls back to 300 seconds, so the modulo below never
        // divides by zero.
        if (mHpModel.hp_recover_time > 0) {
            recoverTime = mHpModel.hp_recover_time;
        } else {
            recoverTime = 300;
        }
        // seconds left until the next hp point is recovered
        long countDownTimeCount = (mHpModel.recover_ts - mHpModel.cur_ts) % recoverTime;
        // An exact multiple means a point was just recovered, so a whole interval remains. For
        // example, a gap of 600 with an interval of 300 gives 0 and becomes 300. A gap of 1000
        // gives 100 seconds, which is a 100000 ms timer.
        if (countDownTimeCount == 0) {
            countDownTimeCount = recoverTime;
        }
        mTickTimeCount = new TicketTimeCountRefresh(countDownTimeCount * 1000, 1000);
        mTickTimeCount.setOnTicketCallBack(new TicketTimeCountRefresh.TicketTimerCallBack() {
            @Override
            public void onTick(String time) {
                if (!TextUtils.isEmpty(time)) {
                    // The tick text is split on ':' and its first two parts fill the two slots of
                    // the format, so the callback must deliver at least one colon.
                    strTimeCount = String.format("%s分%s秒", time.split(":")[0], time.split(":")[1]);
                    mCountDownText.setText(String.format(mActivity.getString(R.string.idiom_hp_count_down_text), strTimeCount));
                }
            }
            @Override
            public void onFinish() {
                // When the interval ends, HP is fetched again, and a successful fetch reruns this
                // method with fresh values.
                getUserHP();
            }
        });
        mTickTimeCount.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = displayMetrics.widthPixels;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Builds the view tree in the constructor, so the fields exist before getUserHP can call back
     * into setupTimeCountDown.
     */
    private void init() {
        View mRootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_add_hp, null);
        setContentView(mRootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mHpCount = mRootView.findViewById(R.id.hp_count);
        mCountDownText = mRootView.findViewById(R.id.count_down_text);
        mGetHpBtn = mRootView.findViewById(R.id.get_hp_btn);
        mCloseBtn = mRootView.findViewById(R.id.close_btn);
        mBtnTv = mRootView.findViewById(R.id.txttitle);
        // The pulsing animation on the get button runs only when the remote switch allows it.
        if (IdiomHeroEntry.canShow("idiomsword_buttonbreathe")) {
            mScaleAnim = AnimationUtil.initScaleAnim();
            if (mGetHpBtn != null && mScaleAnim != null) {
                mGetHpBtn.startAnimation(mScaleAnim);
            }
        }
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                if (isShowing() && !mActivity.isFinishing()) {
                    dismiss();
                }
            }
        });
        // Placeholder shown until the first HP query succeeds; a failed query leaves it in place.
        mHpCount.setText("-/-");
        mHpCount.setFontTextColor(
                mActivity.getResources().getColor(R.color.idiom_level_name_start),
                mActivity.getResources().getColor(R.color.idiom_level_name_end));
        mHpCount.setBorderColor(R.color.idiom_level_name_border);
        mBtnTv.setFontTextColor(mActivity.getResources().getColor(R.color.idiom_level_name_start),
                mActivity.getResources().getColor(R.color.idiom_level_name_end));
        mBtnTv.setBorderColor(R.color.idiom_level_name_border);

        mAdHelper = new RewardVideoAdHelper(mActivity, AdConstants.AD_ADD_HP_REWARD_TU);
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

            // A failed video only reports the error. The dialog stays open, so the player can try
            // again or close it.
            @Override
            public void onVideoFailed() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
        mGetHpBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                // Without an ad, the reward path runs directly, so the callback gets the same
                // onVideoClosed as after a watched video.
                if (IdiomHeroEntry.shouldShowAd()) {
                    mAdHelper.startRewardAD();
                } else {
                    processVideoClose();
                }

                if (!TextUtils.isEmpty(RecorderKey)) {
                    StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_get_up_times", RecorderKey);
                }
            }
        });
    }

    /**
     * Dismisses the dialog if it is still visible, then notifies the callback. The callback fires
     * even when the dialog was already gone.
     */
    final void processVideoClose() {
        if (isShowing() && !mActivity.isFinishing()) {
            dismiss();
        }
        if (mCallback != null) {
            mCallback.onVideoClosed();
        }
    }

    @Override
    public void dismiss() {
        // The ad helper and the countdown are released on every dismissal, including the close
        // button.
        super.dismiss();
        if (mAdHelper != null) {
            mAdHelper.onDestroy();
        }
        if (mTickTimeCount != null) {
            mTickTimeCount.cancel();
        }
    }

    public void setCallback(AdCloseCallback callback) {
        mCallback =  callback;
    }

    public interface AdCloseCallback {

        void onVideoClosed();

        void onError();
    }

    /**
     * Stores the stat key before showing, so later get-button clicks can record against it.
     */
    public void show(String recorderKey) {
        RecorderKey = recorderKey;
        show();

        if (!TextUtils.isEmpty(recorderKey)) {
            StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_addhpdialog_show_times", recorderKey);
        }
    }

    /**
     * Errors are ignored, so a failed query neither updates the text nor schedules another query.
     */
    private void getUserHP() {
        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {

            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                mHpModel = userHpModel;
                setupTimeCountDown();
            }
        });
    }
}
