/*
 * Shows a full-screen red-packet dialog fragment; opening the packet plays a reward video, and
 * closing that video asks the server for a lottery prize. Either newInstance stores arguments that
 * onCreate reads back. onViewCreated binds the buttons and starts the breathing animation, and
 * onActivityCreated styles the window and builds the ad helper. Clicks pass through a tracing
 * aspect into onClick_aroundBody0. getBenefitPrize shows a loading dialog and tracks its request
 * in a CompositeSubscription, and onDestroyView cancels the animation, the ad helper, pending
 * requests and the loading dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.ClickTrackAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitUtil;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.view.lottery.BraetheInterpolator;
import com.daltedex.module_idiomhero.manager.SoundManager;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LotteryRedPacketDialog extends DialogFragment implements View.OnClickListener{
    private static final String KEY_LEVEL = "KEY_LEVEL";
    private static final String KEY_TYPE = "KEY_TYPE";
    public static final String TYPE_READ = "read";
    public static final String TYPE_LEVEL = "level";
    private static final String KEY_BOOKID = "bookId";

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private String type;
    private long bookId;
    /**
     * Stays 0 unless the level factory supplied it. It is sent as "fight" in the prize request and
     * logged on show.
     */
    private int doneLevel = 0;
    private Context mContext;
    private ImageView ivClose;
    private ImageView ivOpen;
    /**
     * Created with the fragment. runScaleAnimation fills it and cancelAnimation stops it.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Null until onActivityCreated creates it. It also stays null when the dialog has no window.
     */
    private RewardVideoAdHelper mOpenAdHelper;
    /**
     * Set to null in onDestroyView after being cleared.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Replaced by a new instance on each prize request. onDestroyView dismisses the latest one.
     */
    private AdLoadingDialog loadingDialog;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("LotteryRedPacketDialog.java", LotteryRedPacketDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.daltedex.module_idiomhero.crosswords.dialog.LotteryRedPacketDialog",
                "android.view.View", "v", "", "void"), 285);
    }

    /**
     * Stores no book id, so onCreate reads bookId as 0.
     */
    public static LotteryRedPacketDialog newInstance(int doneLevel) {
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, TYPE_LEVEL);
        args.putInt(KEY_LEVEL, doneLevel);
        LotteryRedPacketDialog fragment = new LotteryRedPacketDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores no level, so onCreate reads doneLevel as 0 and the prize request sends fight 0.
     */
    public static LotteryRedPacketDialog newInstance(String type, long bookId) {
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        args.putLong(KEY_BOOKID, bookId);
        LotteryRedPacketDialog fragment = new LotteryRedPacketDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back key and outside touches cannot close it. Only the close button or a prize reply
        // dismisses it.
        setCancelable(false);
        Bundle bundle = getArguments();
        // Without arguments, the field defaults stay: doneLevel 0, type null, bookId 0.
        if (bundle != null && bundle.containsKey(KEY_TYPE)) {
            doneLevel = bundle.getInt(KEY_LEVEL);
            // The default applies when the stored value is null. For example, newInstance(null, 7)
            // gives type "level" and bookId 7.
            type = bundle.getString(KEY_TYPE, TYPE_LEVEL);
            bookId = bundle.getLong(KEY_BOOKID);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the ad helper, the loading and prize dialogs, and the toasts.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_red_packet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivOpen = view.findViewById(R.id.iv_open);
        ivClose = view.findViewById(R.id.iv_close);
        runScaleAnimation();
        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        Map<String, Object> params = new HashMap<>();
        params.put("event", "level_redpacket_dialog_show");
        // doneLevel is logged here, so a dialog built by the read factory logs level 0.
        params.put("level", doneLevel);
        StatRecorder.record("path_benefit_center", params);

        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText("   恭喜过关！");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must run before super.onActivityCreated, where DialogFragment sets the
        // dialog's content view. Requesting a feature after content is set throws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Returning here skips creating the ad helper. The open button then does nothing, because
        // its click checks for null.
        if (window == null) return;
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims what lies behind the transparent window to 79 percent.
        window.setDimAmount(0.79f);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        mOpenAdHelper = new RewardVideoAdHelper(mContext, AdConstants.AD_LOTTERY_RED_PACKET_TU);
        mOpenAdHelper.setCallback(new IVideoRewardCallback() {

            @Override
            public void onVideoFull() {

            }

            @Override
            public void onVideoClosed() {
                // Only the close event asks for the prize. The full, complete and failed events do
                // nothing here.
                getBenefitPrize();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoFailed() {

            }
        });

        StatRecorder.recordEvent("idiomhero_lottery", "show_red_packet");
    }

    private void getBenefitPrize() {
        loadingDialog = new AdLoadingDialog(mContext);
        // Touches cannot cancel the loading dialog, so it stays up until the reply or
        // onDestroyView.
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show();

        HashMap<String, Object> params = new HashMap<>();
        // The server gets type "fight_v3" and the cleared level. For example, doneLevel 12 sends
        // fight=12.
        params.put("type", "fight_v3");
        params.put("fight", doneLevel);
        Subscription subscription = ApiService.getInstance()
                .getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {

                    @Override
                    public void onNext(BaseResponse<BenefitLotteryResult> response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Success needs a non-null response, the success code and a non-null
                        // result. Anything else shows the network-error toast.
                        if (response != null && response.resultCode == BaseResponse.CODE_SUCCESS && response.result != null) {
                            // With a reward, the prize dialog shows, the reward is recorded and
                            // the prize count grows. Without one, the server's reason is toasted
                            // if it is non-empty.
                            if (response.result.hasReward()){
                                new GetBenefitPrizeDialog(mContext, response.result.list).show();
                                BenefitUtil.recordReward(response.result.list, "fight_v3_redpacket");

                                NewTimeLimitManager.getInst().addPrizeCount();
                            } else {
                                if (!TextUtils.isEmpty(response.result.reason)) {
                                    ToastUtil.showMessage(mContext, response.result.reason);
                                }
                            }
                        }else {
                            ToastUtil.showMessage(mContext,"网络异常");
                        }
                        // Every reply closes the fragment. Allowing state loss means a reply that
                        // arrives after the state is saved does not throw.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.showMessage(mContext,"网络异常");
                        dismissAllowingStateLoss();
                    }

                });
        // Tracked so onDestroyView can unsubscribe it before any reply arrives.
        mSubscription.add(subscription);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the infinite scale animation so it no longer drives a view being torn down.
        cancelAnimation();

        if (mOpenAdHelper != null) {
            mOpenAdHelper.onDestroy();
        }

        if (mSubscription != null) {
            // clear unsubscribes pending prize requests, so their callbacks no longer fire against
            // a destroyed view.
            mSubscription.clear();
            mSubscription = null;
        }
        // The cleared request no longer answers, so its loading dialog goes here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment and commits allowing state loss, so showing after the state is saved
        // does not throw. Any exception is swallowed, and the dialog then simply does not appear.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    private void runScaleAnimation() {
        // Each axis goes 1 → 1.05 → 0.9 over 800 ms. It repeats infinitely, so it runs until
        // cancelAnimation().
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivOpen, "scaleX", 1, 1.05f, 0.9f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivOpen, "scaleY", 1, 1.05f, 0.9f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        // Both axes run as one set, so the duration and the interpolator set below apply to both.
        mAnimatorSet.playTogether(scaleX, scaleY);
        mAnimatorSet.setDuration(800);
        // The interpolator shapes the pulse inside each 800 ms cycle.
        mAnimatorSet.setInterpolator(new BraetheInterpolator());
        mAnimatorSet.start();
    }

    public void cancelAnimation(){
        // Only a running set is cancelled. A set that never started or has already stopped is left
        // alone.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()){
            mAnimatorSet.cancel();
        }
    }


    // Routes the click through the tracing aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        ClickTrackAspect.aspectOf().aroundClick(new LotteryRedPacketClickClosure(new
                Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(LotteryRedPacketDialog dialog, View v, JoinPoint joinPoint) {
        // Fast repeat taps are dropped before the sound plays, so a double tap cannot start two
        // ads.
        if (ClickUtils.isFastClick()){
            TLog.i("redpacket", "fast click");
            return;
        }

        SoundManager.getSoundManager().playClickEnter();
        // Matches the tapped view by identity against the two bound buttons. Any other view does
        // nothing after the sound.
        if (v == dialog.ivOpen) {
            StatRecorder.recordEvent("path_benefit_center", "open_red_packet");
            if (dialog.mOpenAdHelper != null) {
                // The prize request follows only later, from the ad helper's close callback.
                dialog.mOpenAdHelper.startRewardAD();
            }
        } else if (v == dialog.ivClose) {
            StatRecorder.recordEvent("idiomhero_lottery", "close_red_packet");
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Stores a dismiss listener, which onDismiss forwards to.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The framework's dismiss handling runs first, then the stored listener gets the same
        // dialog.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

}
