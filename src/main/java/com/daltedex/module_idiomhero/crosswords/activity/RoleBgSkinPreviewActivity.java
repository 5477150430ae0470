/*
 * Shows a preview of a character or background skin, chosen by an integer type in the launching
 * intent, with a change button driven by that skin's stored status. setupData paints the window
 * background and starts the hero Lottie animation based on the type being previewed and on the
 * stored statuses of types 0 and 1, so the user sees the result before switching. A change click
 * on status 0 goes through a network check and an optional rewarded video; success shows a
 * per-type toast, then notifyChangeSkinAndClose advances the status, broadcasts a ChangeSkinEvent
 * on two buses and finishes. The handling flag, shared with the dialog and video callbacks, blocks
 * overlapping attempts.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment;
import com.daltedex.module_idiomhero.crosswords.fragment.SkinStatusManager;
import com.daltedex.module_idiomhero.crosswords.livedata.ChangeSkinEvent;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.lottie.LottieAnimUtils;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public class RoleBgSkinPreviewActivity extends FullScreenBaseAppCompatActivity implements View.OnClickListener, IVideoRewardCallback {
    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for contexts that are neither an Activity nor a
     * Service, as Android requires when starting from an application context.
     */
    public static void start(Context context, int skinChangeType) {
        Intent intent = new Intent(context, RoleBgSkinPreviewActivity.class);
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This extra key differs from the level preview's, so the activity only gets its type when
        // launched with this key, as start does.
        intent.putExtra("skin_change_type", skinChangeType);
        context.startActivity(intent);
    }

    /**
     * Set on a change click and cleared on dialog cancel, failed reconnect, video failure or in
     * notifyChangeSkinAndClose; any tap on change while it is set is ignored.
     */
    private boolean handling = false;
    private int mSkinChangeType;

    private LottieAnimationView heroView;
    private View btnChange;
    private View iconAd;
    private View iconFree;

    private RewardVideoAdHelper mAdHelper;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initData();
        // initData runs first so the stat record and init see the type, and heroView is looked up
        // before init because setupData animates it.
        setContentView(R.layout.activity_role_bg_skin_preview);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        btnChange = findViewById(R.id.btn_change);
        btnChange.setOnClickListener(this);
        heroView = findViewById(R.id.hero);
        iconAd = findViewById(R.id.iv_ad);
        iconFree = findViewById(R.id.icon_free);
        StatRecorder.record("idiomsword_skin", "SKIN_CHANGE_DIALOG_PREVIEW_SHOW", mSkinChangeType);
        init();
    }

    private void initData() {
        final Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1, which matches neither 0 nor 1 in setupData, so background
            // and hero then follow only the stored statuses.
            mSkinChangeType = intent.getIntExtra("skin_change_type", -1);
        }
    }

    private void init() {
        initAd();
        // setupData runs before the button state is set, so the preview visuals appear whatever
        // the status is.
        setupData();
        // Statuses other than 0, 1 and 2 keep the layout's default visibility for the button and
        // icons.
        int status = SkinStatusManager.getInstance().getStatus(mSkinChangeType);
        if (status == 0) {
            btnChange.setVisibility(View.VISIBLE);
            iconAd.setVisibility(View.VISIBLE);
            iconFree.setVisibility(View.GONE);
        } else if (status == 1) {
            btnChange.setVisibility(View.GONE);
        } else if (status == 2) {
            btnChange.setVisibility(View.VISIBLE);
            iconAd.setVisibility(View.GONE);
            iconFree.setVisibility(View.VISIBLE);
        }
    }

    private void initAd() {
        mAdHelper = new RewardVideoAdHelper(mContext, AdConstants.AD_CHANGE_SKIN_UNLOCK_TU);
        mAdHelper.setCallback(this);
    }

    private void setupData() {
        // Background: spring skin when previewing it (type 1) or when it is already in use
        boolean isSpringBg = SkinStatusManager.getInstance().getStatus(1) == 1;
        boolean useSpringBg = mSkinChangeType == 1 || isSpringBg;

        // For example, previewing type 0 while type 1's status is 0 gives the regular background
        // here, yet the spring hero animation below.
        getWindow().setBackgroundDrawableResource(useSpringBg ? R.drawable.idiom_hero_bg2 : R.drawable.idiom_hero_bg);

        // Type 0's stored status decides the hero animation the same way type 1's decides the
        // background.
        boolean isNewYear = SkinStatusManager.getInstance().getStatus(0) == 1;
        TLog.i(HomeFragment.class, "isNewStyle [%s]", isNewYear);

        // The spring hero plays when previewing type 0 or when type 0's status is already 1.
        boolean hasShownSpringAnim = mSkinChangeType == 0 || isNewYear;
        if (heroView != null && hasShownSpringAnim) {
            heroView.cancelAnimation();
            TLog.i(HomeFragment.class, "load local assets anim");
            heroView.setImageAssetsFolder("lottie/hero/springfestival/images");
            heroView.setAnimation("lottie/hero/springfestival/data.json");
            heroView.loop(true);
            heroView.playAnimation();
        } else if (heroView != null) {
            heroView.cancelAnimation();
            // Otherwise the hero comes from a file path supplied by TitleManager, falling back to
            // the bundled first-level asset when that path is null or empty.
            String heroImagePath = TitleManager.getInstance().getHeroImagePath();
            if (!TextUtils.isEmpty(heroImagePath)) {
                TLog.i(HomeFragment.class, String.format("load lottie path: %s", heroImagePath));
                // The final argument matches the loop(true) call made on the bundled-asset path.
                LottieAnimUtils.startLottieAnimFromStorage(heroView, heroImagePath, true);
            } else {
                TLog.i(HomeFragment.class, "load local assets anim");
                heroView.setImageAssetsFolder("lottie/hero/herolevel1/images");
                heroView.setAnimation("lottie/hero/herolevel1/data.json");
                heroView.loop(true);
                heroView.playAnimation();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_finish) {
            finish();
        } else if (id == R.id.btn_change) {
            if (handling) return;

            handling = true;
            int status = SkinStatusManager.getInstance().getStatus(mSkinChangeType);
            // Only status 0 needs the network and possibly an ad; any other status switches at
            // once, so a status of 2 is stored as 1.
            if (status == 0) {
                if (NetworkUtil.isConnected(mContext)) {
                    if (IdiomHeroEntry.shouldShowAd()) {
                        mAdHelper.startRewardAD();
                    } else {
                        // With ads disabled the reward is granted directly, showing the unlock
                        // toast and switching.
                        changeSkinSuccess();
                    }
                } else {
                    showNetErrorDialog();
                }
            } else {
                notifyChangeSkinAndClose();
            }
        }
    }

    private void showNetErrorDialog() {
        NetErrorDialog dialog = new NetErrorDialog(mContext);
        dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onCancel() {
                handling = false;
            }

            @Override
            public void onReconnect() {
                // On reconnect the rewarded video is started; if still offline the flag is cleared
                // so change can be tapped again.
                if (NetworkUtil.isConnected(mContext)) {
                    mAdHelper.startRewardAD();
                } else {
                    handling = false;
                    ToastUtil.showMessage(mContext, "网络连接异常");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onVideoClosed() {
        changeSkinSuccess();
    }

    private void changeSkinSuccess() {
        // Types 0 and 1 each have their own unlock toast; other types switch without one.
        if (mSkinChangeType == 0) {
            Toast.makeText(mContext, "\"春节限定版人物\"已成功解锁! ", Toast.LENGTH_LONG).show();
        } else if (mSkinChangeType == 1) {
            Toast.makeText(mContext, "\"春节惊喜限定背景\"已成功解锁! ", Toast.LENGTH_LONG).show();
        }
        notifyChangeSkinAndClose();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoFull() {

    }

    @Override
    public void onVideoFailed() {
        handling = false;
    }

    /**
     * 修改状态并通知换肤，然后关闭页面
     */
    private void notifyChangeSkinAndClose() {
        handling = false;
        int status = SkinStatusManager.getInstance().getStatus(mSkinChangeType);
        int expectStatus;
        // Status 0 becomes 1, 1 becomes 2 and 2 becomes 1; any other value is stored as -1. A
        // first unlock from 0 stores 1, which init then shows with the change button hidden, and
        // setupData uses that 1 for types 0 and 1.
        switch (status) {
            case 0:
                expectStatus = 1;
                break;
            case 1:
                expectStatus = 2;
                break;
            case 2:
                expectStatus = 1;
                break;
            default:
                expectStatus = -1;
        }
        SkinStatusManager.getInstance().setStatus(mSkinChangeType, expectStatus);
        // Listeners are notified twice: through LiveEventBus now, and through EventBus 500 ms later.
        LiveEventBus.get().with("msg_change_skin", ChangeSkinEvent.class).post(new ChangeSkinEvent(mSkinChangeType));
        // Posted to btnChange's queue, so the EventBus delivery still happens about 500 ms later
        // although finish() follows immediately.
        btnChange.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ChangeSkinEvent(mSkinChangeType));
            }
        }, 500);
        finish();
    }
}
