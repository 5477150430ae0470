/*
 * Full-screen dialog that promotes the benefit center and opens it automatically after a short
 * progress animation. The static helper shows it only when the benefit switch is on and the
 * activity is alive, and it records a show event. Construction inflates the layout and posts a
 * CountDownTimer onto the progress bar. The timer fills the bar, then starts BenefitCenterActivity
 * and dismisses, and dismiss cancels the timer so the activity is not started again.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class BenefitEntranceDialog extends Dialog {
    private CountDownTimer mDownTimer;
    int mRecordValue;

    /**
     * Returns without showing when the benefit feature is off or the activity is no longer alive.
     */
    public static void showBenefitEntranceDialog(Activity activity, int recordValuePre) {
        if (IdiomHeroEntry.canShowBenefit()) {
            if (!ContextUtil.activityIsAlive(activity)) {
                return;
            }
            BenefitEntranceDialog benefitEntranceDialog = new BenefitEntranceDialog(activity);
            benefitEntranceDialog.setRecordValuePre(recordValuePre);
            benefitEntranceDialog.show();
            StatRecorder.recordEvent("path_benefit_center", "key_benefit_entrance_dialog_show");
        }
    }

    public BenefitEntranceDialog(Context context) {
        this(context, 0);
    }

    public BenefitEntranceDialog(Context context, int recordValue) {
        super(context, R.style.dialog_ad);
        initDialogNew(context);
    }

    public void setRecordValuePre(int recordValuePre) {
        mRecordValue = recordValuePre;
    }

    /**
     * Stretches the window to fill the screen in both dimensions when the dialog is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager wm = getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    private void initDialog(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_benefit_entrance, null);
        setContentView(root);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView imgClose = root.findViewById(R.id.close);
        ImageView imgAct = root.findViewById(R.id.btn_act);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BenefitEntranceDialog.this.dismiss();
            }
        });
        imgAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BenefitCenterActivity.start(context);
                BenefitEntranceDialog.this.dismiss();
            }
        });
    }

    /**
     * Used by both constructors. It inflates the layout, blocks cancellation by the back key and
     * by outside touches, and records a show event at construction time, before show is called.
     */
    private void initDialogNew(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_benefit_entrance_new, null);
        setContentView(root);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        StatRecorder.recordEvent("path_benefit_center", "benefit_entrance_new_dialog_show");
        ProgressBar progressBar = root.findViewById(R.id.entrance_progress_bar);
        // The timer is created inside a runnable posted to the progress bar, so it starts from the
        // bar's UI queue rather than directly in the constructor.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                // Ticks every 20 ms and adds 5 each time, so about 20 ticks (roughly 400 ms) reach
                // 100, and the next tick opens the benefit center. The 3-second onFinish is a
                // fallback if the ticks fall short.
                mDownTimer = new CountDownTimer(3 * 1000, 20) {
                    @Override
                    public void onTick(long l) {
                        // Skips both the progress update and the navigation once the context's
                        // activity is no longer alive.
                        if (ContextUtil.activityIsAlive(context)) {
                            if (progressBar.getProgress() >= 100) {
                                BenefitCenterActivity.start(context);
                                BenefitEntranceDialog.this.dismiss();
                            } else {
                                progressBar.setProgress(progressBar.getProgress() + 5);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (ContextUtil.activityIsAlive(context)) {
                            BenefitCenterActivity.start(context);
                            BenefitEntranceDialog.this.dismiss();
                        }
                    }
                };
                mDownTimer.start();
            }
        });
    }

    /**
     * Cancelling and clearing the timer stops further ticks and the onFinish path after the first
     * navigation.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }
}
