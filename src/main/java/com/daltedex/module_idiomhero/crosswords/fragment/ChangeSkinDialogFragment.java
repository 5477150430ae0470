/*
 * Shows a dialog that cannot be cancelled, with three skin tabs numbered 0 to 2; each tab's status
 * from SkinStatusManager drives the button label, cost row and preview. The buy button either
 * spends coins through CoinManager or, when its label is not BUY, flips the status in
 * notifyChangeSkinAndClose. On NET_SUCCESS the coin path sets status 2 and redraws.
 * notifyChangeSkinAndClose posts a ChangeSkinEvent on LiveEventBus at once and on EventBus 500 ms
 * later, then dismisses. There are two reward-ad paths: closing the inherited ad also flips the
 * status, while the close button's full-screen ad only reports onAdClosed and dismisses. onCreate
 * registers with EventBus and builds the close ad, and onDismiss undoes both.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.activity.LevelSkinPreviewActivity;
import com.daltedex.module_idiomhero.crosswords.activity.RoleBgSkinPreviewActivity;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.coin.NetCoinStatus;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.livedata.ChangeSkinEvent;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.crosswords.view.SwitchButtonView;
import com.daltedex.module_idiomhero.lottie.LottieAnimUtils;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @Description: 更换皮肤弹窗
 */
public class ChangeSkinDialogFragment extends AdDialogFragment implements View.OnClickListener, SwitchButtonView.OnSelectedListener {

    /**
     * Button labels: changeUI writes one of these onto btnBuy, and coinBuy compares the button's
     * text with BUY to choose between paying and switching, so the strings must match exactly.
     */
    public static final String BUY = "购买装扮";
    public static final String CHANGE = "换装";
    public static final String DEFAULT = "恢复默认";

    /**
     * Coin prices per tab: 0 uses COST_ROLE, 1 uses COST_BG and 2 uses COST_LEVEL, and coinBuy
     * falls back to COST_ROLE for any other index.
     */
    private static final long COST_ROLE = 300;
    private static final long COST_BG = 500;
    private static final long COST_LEVEL = 1000;

    private View btnClose;
    private ImageView ivPreview;
    private View iconSpring;
    private SwitchButtonView mSBV;
    private StrokeGradientColorFontTextView btnBuy;
    private LinearLayout llCost;
    private StrokeGradientColorFontTextView tvCost;
    private ImageView ivHasChange;
    private View btnChange;

    private LottieAnimationView heroView;

    /**
     * Index of the selected tab, 0 to 2; it is set from defaultTab in init and from onSelected,
     * and read by every purchase, preview and status update.
     */
    private int mSkinChangeType;
    /**
     * Set in coinBuy's switch branch and cleared by notifyChangeSkinAndClose, onVideoFailed and
     * the network-error dialog callbacks.
     */
    private boolean handling = false;

    private CallbackListener callbackListener;
    /**
     * Ad played when the close button is pressed; it is separate from the inherited helper, whose
     * closing unlocks the skin.
     */
    private RewardVideoAdHelper mFullScreenAdHelper;
    /**
     * Starting tab, copied into mSkinChangeType by init.
     */
    private int defaultTab = 0;

    public CallbackListener getCallbackListener() {
        return callbackListener;
    }

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public static ChangeSkinDialogFragment newInstance() {
        return newInstance(0);
    }

    /**
     * Stores the tab on the new instance; it takes effect only when onActivityCreated calls init.
     */
    public static ChangeSkinDialogFragment newInstance(int defaultTab) {
        ChangeSkinDialogFragment changeSkinDialogFragment = new ChangeSkinDialogFragment();
        changeSkinDialogFragment.defaultTab = defaultTab;
        return changeSkinDialogFragment;
    }

    @Override
    protected void onVideoClosed() {
        super.onVideoClosed();

        showUnlockToast();

        notifyChangeSkinAndClose();

        if (callbackListener != null) {
            callbackListener.onAdClosed();
        }
    }

    /**
     * Only tabs 0, 1 and 2 get a message; any other value shows nothing.
     */
    private void showUnlockToast() {
        if (mSkinChangeType == 0) {
            ToastUtil.showMessage(getActivity(), "\"春节限定版人物\"已成功解锁! ");
        } else if (mSkinChangeType == 1) {
            ToastUtil.showMessage(getActivity(), "\"春节惊喜限定背景\"已成功解锁! ");
        } else if (mSkinChangeType == 2) {
            ToastUtil.showMessage(getActivity(), "\"春节限量版答题页\"已成功解锁! ");
        }
    }

    @Override
    protected void onVideoFailed() {
        super.onVideoFailed();
        handling = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard is needed because EventBus rejects registering the same subscriber twice; the
        // matching unregister is in onDismiss.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initFullScreenVideoAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are wired here, but init fills their content later in onActivityCreated, because
        // changeUI needs every field below to be set.
        View rootView = inflater.inflate(R.layout.fragment_change_skin_dialog, container, false);
        mSBV = rootView.findViewById(R.id.sbv);
        mSBV.setOnSelectedListener(this);
        rootView.findViewById(R.id.iv_btn_preview).setOnClickListener(this);
        btnBuy = rootView.findViewById(R.id.btn_buy);
        btnBuy.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start),
                getResources().getColor(R.color.idiom_level_name_end));
        btnBuy.setBorderColor(R.color.idiom_level_name_border);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coinBuy();
            }
        });

        llCost = rootView.findViewById(R.id.ll_cost);
        tvCost = rootView.findViewById(R.id.tv_cost);
        tvCost.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start),
                getResources().getColor(R.color.idiom_level_name_end));
        tvCost.setBorderColor(R.color.idiom_level_name_border);

        ivHasChange = rootView.findViewById(R.id.iv_has_change_skin);

        btnChange = rootView.findViewById(R.id.btn_change);
        btnChange.setOnClickListener(this);

        btnClose = rootView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        ivPreview = rootView.findViewById(R.id.iv_preview);
        ivPreview.setOnClickListener(this);

        heroView = rootView.findViewById(R.id.hero);
        heroView.setOnClickListener(this);

        iconSpring = rootView.findViewById(R.id.icon_spring);

        //init window
        Window window = getDialog().getWindow();
        // requestFeature has to run before the dialog's content is set, which is why it sits here
        // rather than with the other window settings in onActivityCreated.
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Touches outside and cancel are both off, and the key listener below consumes back by
        // returning true for it, so the dialog closes only through its own buttons or code paths.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //back键失效
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return rootView;
    }

    /**
     * Chooses between spending coins and switching by reading btnBuy's label. Example: tab 1
     * showing BUY costs COST_BG, 500 coins. On NET_SUCCESS that tab becomes status 2, so changeUI
     * relabels the button CHANGE and the next tap takes the else branch.
     */
    final void coinBuy() {
        StatRecorder.record("path_idiomsword_yuanbao", "SKIN_COIN_BUY_CLICK", mSkinChangeType);
        if (BUY.equals(btnBuy.getText().toString())) {
            long cost;
            if (mSkinChangeType == 0) {
                cost = COST_ROLE;
            } else if (mSkinChangeType == 1) {
                cost = COST_BG;
            } else if (mSkinChangeType == 2) {
                cost = COST_LEVEL;
            } else {
                cost = COST_ROLE;
            }
            // Both the subscription and its results run on the main thread, so onNext can touch
            // views directly.
            CoinManager.getInst().useCoin(cost)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NetCoinStatus>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // If showing the toast throws, the failure is recorded as a stat with the
                    // current thread's name instead of propagating out of onError.
                    try {
                        ToastUtil.showMessage(getContext(), "网络有点慢，请检查");
                    } catch (Exception exception) {
                        StatRecorder.record("path_idiomsword_yuanbao", "exception", "thread_skin_name:" + (Thread.currentThread() != null ? Thread.currentThread().getName() : "empty"));
                    }
                }

                @Override
                public void onNext(NetCoinStatus status) {
                    // COIN_NOT_ENOUGH and NET_ERROR leave the status unchanged, and any other
                    // status value does nothing.
                    if (status == NetCoinStatus.COIN_NOT_ENOUGH) {
                        ToastUtil.showMessage(getContext(), "您的元宝不足哦");
                    } else if (status == NetCoinStatus.NET_ERROR) {
                        ToastUtil.showMessage(getContext(), "网络有点慢，请检查");
                    } else if (status == NetCoinStatus.NET_SUCCESS) {
                        // 使用元宝购买成功
                        showUnlockToast();
                        // Status 2 is written before changeUI so the redraw reads the new value.
                        SkinStatusManager.getInstance().setStatus(mSkinChangeType, 2);
                        changeUI(mSkinChangeType);
                        StatRecorder.record("path_idiomsword_yuanbao", "SKIN_COIN_BUY_SUCCESS", mSkinChangeType);
                    }
                }
            });
        } else {
            // Blocks a second switch while one is in progress; notifyChangeSkinAndClose clears the
            // flag again as its first step.
            if (handling) {
                return;
            }
            handling = true;
            notifyChangeSkinAndClose();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Window settings are applied here, once the dialog window exists. Zero decor padding and
        // a transparent background let only the layout draw. The dialog is centred, with a fixed
        // width from dimen_320 and a height that wraps its content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);

            int width = getResources().getDimensionPixelSize(com.daltedex.dialer.base.baseutil.R.dimen.dimen_320);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        StatRecorder.record("idiomsword_skin", "SKIN_SHOW_CHANGE_DIALOG", 1);

        // Must come after onCreateView, because changeUI writes to the inflated views.
        init();
    }

    private void init() {
        // The switch is set to the same tab before drawing so the tab strip and the content agree.
        mSkinChangeType = defaultTab;
        mSBV.setDefaultTab(mSkinChangeType);
        changeUI(mSkinChangeType);

        initEventListener();
    }

    private void initFullScreenVideoAd() {
        // mContext is inherited. The callback sends a closed video to processVideoClose and a
        // failed one straight to dismissal without telling the listener.
        mFullScreenAdHelper = new RewardVideoAdHelper(mContext, AdConstants.AD_CHANGE_SKIN_DIALOG_CLOSE_TU);
        mFullScreenAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull() {

            }

            @Override
            public void onVideoClosed() {
                processVideoClose();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoFailed() {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tabs 0 and 1 share the role/background preview screen and tab 2 opens the level preview;
        // the index is passed so the screen knows which skin to show.
        if (id == R.id.iv_btn_preview) {
            if (mSkinChangeType == 0) {
                RoleBgSkinPreviewActivity.start(getContext(), mSkinChangeType);
            } else if (mSkinChangeType == 1) {
                RoleBgSkinPreviewActivity.start(getContext(), mSkinChangeType);
            } else if (mSkinChangeType == 2) {
                LevelSkinPreviewActivity.start(getContext(), mSkinChangeType);
            }
            StatRecorder.record("idiomsword_skin", "SKIN_CHANGE_DIALOG_PREVIEW_CLICK", mSkinChangeType);
        } else if (id == R.id.btn_change) {
            // The listener hears onGetCoin only after dismissal has been requested.
            dismissAllowingStateLoss();
            if (callbackListener != null) {
                callbackListener.onGetCoin();
            }
        } else if (id == R.id.btn_close) {
            // Offline, the dialog closes with no ad and no onAdClosed. Online, the ad plays only
            // when IdiomHeroEntry allows it; otherwise processVideoClose runs at once, so the
            // listener still gets onAdClosed.
            if (NetworkUtil.isConnected(mContext)) {
                if (IdiomHeroEntry.shouldShowAd()) {
                    mFullScreenAdHelper.startRewardAD();
                } else {
                    processVideoClose();
                }
            } else {
                dismissAllowingStateLoss();
            }
            StatRecorder.record("idiomsword_skin", "SKIN_CHANGE_DIALOG_CLOSE_CLICK", 1);
        } else if (id == R.id.iv_preview || id == R.id.hero) {
            StatRecorder.record("idiomsword_skin", "SKIN_CHANGE_DIALOG_IMAGE_CLICK", mSkinChangeType);
        }
    }

    /**
     * Shared end of the close-button path, reached both with and without the full-screen ad;
     * unlike onVideoClosed it leaves skin status untouched.
     */
    private void processVideoClose() {
        if (callbackListener != null) {
            callbackListener.onAdClosed();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Offers a retry of the inherited ad; handling is cleared whenever the retry cannot start or
     * the user cancels.
     */
    private void showNetErrorDialog() {
        NetErrorDialog netErrorDialog = new NetErrorDialog(getActivity());
        netErrorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onReconnect() {
                if (NetworkUtil.isConnected(getContext())) {
                    mAdHelper.startRewardAD();
                } else {
                    handling = false;
                    ToastUtil.showMessage(getContext(), "网络连接异常");
                }
            }

            @Override
            public void onCancel() {
                handling = false;
            }
        });
        netErrorDialog.show();
    }

    @Override
    protected int getTu() {
        return AdConstants.AD_CHANGE_SKIN_UNLOCK_TU;
    }

    @Override
    public void onSelected(int position) {
        mSkinChangeType = position;
        changeUI(mSkinChangeType);
    }

    private void changeUI(int type) {
        // Status is read per tab. 0 shows BUY with the cost row, 1 shows DEFAULT with the
        // has-changed marker, and 2 shows CHANGE with neither. Any other value keeps the previous
        // label and visibility.
        int status = SkinStatusManager.getInstance().getStatus(type);
        if (status == 0) {
            btnBuy.setText(BUY);
            llCost.setVisibility(View.VISIBLE);
            ivHasChange.setVisibility(View.GONE);
        } else if (status == 1) {
            btnBuy.setText(DEFAULT);
            llCost.setVisibility(View.GONE);
            ivHasChange.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            btnBuy.setText(CHANGE);
            llCost.setVisibility(View.GONE);
            ivHasChange.setVisibility(View.GONE);
        }
        // Image choice keys on mSkinChangeType, not on type; every caller passes mSkinChangeType,
        // so the two agree.
        if (mSkinChangeType == 0) {
            tvCost.setText(String.valueOf(COST_ROLE));
            // Tab 0 at status 1 swaps the static preview for the hero animation. It loads from the
            // path TitleManager gives or, when that is empty, from bundled Lottie assets. Any
            // other status shows the static preview with the spring icon.
            if (status == 1) {
                heroView.setVisibility(View.VISIBLE);
                String heroImagePath = TitleManager.getInstance().getHeroImagePath();
                if (!TextUtils.isEmpty(heroImagePath)) {
                    TLog.i(HomeFragment.class, String.format("load lottie path: %s", heroImagePath));
                    LottieAnimUtils.startLottieAnimFromStorage(heroView, heroImagePath, true);
                } else {
                    TLog.i(HomeFragment.class, "load local assets anim");
                    heroView.setImageAssetsFolder("lottie/hero/herolevel1/images");
                    heroView.setAnimation("lottie/hero/herolevel1/data.json");
                    heroView.loop(true);
                    heroView.playAnimation();
                }
                heroView.cancelAnimation();
                ivPreview.setVisibility(View.INVISIBLE);
                iconSpring.setVisibility(View.INVISIBLE);
            } else {
                iconSpring.setVisibility(View.VISIBLE);
                heroView.setVisibility(View.INVISIBLE);
                ivPreview.setVisibility(View.VISIBLE);
                ivPreview.setImageResource(R.drawable.idiom_skin_man_preview);
            }
        } else if (mSkinChangeType == 1) {
            tvCost.setText(String.valueOf(COST_BG));
            heroView.setVisibility(View.INVISIBLE);
            ivPreview.setVisibility(View.VISIBLE);
            // Tabs 1 and 2 always show the static preview. Status 1 picks the default image and
            // hides the spring icon, and any other status shows the themed image with the icon.
            if (status == 1) {
                iconSpring.setVisibility(View.INVISIBLE);
                ivPreview.setImageResource(R.drawable.idiom_skin_main_bg_default_preview);
            } else {
                iconSpring.setVisibility(View.VISIBLE);
                ivPreview.setImageResource(R.drawable.idiom_skin_index_bg_preview);
            }
        } else if (mSkinChangeType == 2) {
            tvCost.setText(String.valueOf(COST_LEVEL));
            heroView.setVisibility(View.INVISIBLE);
            ivPreview.setVisibility(View.VISIBLE);
            if (status == 1) {
                iconSpring.setVisibility(View.INVISIBLE);
                ivPreview.setImageResource(R.drawable.idiom_skin_dati_default_preview);
            } else {
                iconSpring.setVisibility(View.VISIBLE);
                ivPreview.setImageResource(R.drawable.idiom_skin_dati_preview);
            }
        }
        // Recorded on every redraw, including the first one from init and the one after a coin
        // purchase.
        StatRecorder.record("idiomsword_skin", "SKIN_CHANGE_DIALOG_TAB_SHOW", type);
    }

    private void notifyChangeSkinAndClose() {
        // Status cycle: 0 becomes 1, 1 becomes 2 and 2 becomes 1, while an unknown value is
        // written as -1. Example: tab 2 at status 2 switches to 1, and both events carry index 2.
        handling = false;
        int status = SkinStatusManager.getInstance().getStatus(mSkinChangeType);
        int newStatus = -1;
        switch (status) {
            case 2:
                newStatus = 1;
                break;
            case 1:
                newStatus = 2;
                break;
            case 0:
                newStatus = 1;
                break;
        }
        // The new status is saved before either event is sent, so receivers reading
        // SkinStatusManager see it.
        SkinStatusManager.getInstance().setStatus(mSkinChangeType, newStatus);

        //LiveEventBus
        LiveEventBus.get().with("msg_change_skin", ChangeSkinEvent.class).post(new ChangeSkinEvent(mSkinChangeType));
        //EventBus
        btnChange.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the LiveEventBus post and reads mSkinChangeType at that
                // moment.
                EventBus.getDefault().post(new ChangeSkinEvent(mSkinChangeType));
            }
        }, 500);

        // Dismisses right away; the delayed EventBus post still runs afterwards.
        dismissAllowingStateLoss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Tears down what onCreate set up and tells the listener on any dismissal, including the
        // ad, coin and switch paths.
        super.onDismiss(dialog);

        if (callbackListener != null) {
            callbackListener.onDialogDismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mFullScreenAdHelper != null) {
            mFullScreenAdHelper.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeSkinEvent changeSkinEvent) {
        dismissAllowingStateLoss();
    }

    /**
     * Host hooks: onDialogDismiss on each dismissal, onGetCoin from the change button, and
     * onAdClosed when the unlock ad closes or processVideoClose runs.
     */
    public interface CallbackListener {
        void onDialogDismiss();

        void onGetCoin();

        void onAdClosed();
    }

    private void initEventListener() {

    }
}
