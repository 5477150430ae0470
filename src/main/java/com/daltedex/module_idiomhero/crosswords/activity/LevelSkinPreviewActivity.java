/*
 * Shows a preview screen for one level skin, chosen by an integer type passed in the launching
 * intent, and lets the user switch to it. On create it reads the type and, from that skin's status
 * in SkinStatusManager, shows the change button with an ad icon, with a free icon, or hides it. A
 * change click either runs a rewarded video first (status 0, online, ads enabled) or goes straight
 * to notifyChangeSkinAndClose, which advances the stored status, broadcasts a ChangeSkinEvent and
 * finishes. The handling flag is shared by the click handler, the network-error dialog and the
 * video callbacks so that only one attempt runs at a time.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.fragment.SkinStatusManager;
import com.daltedex.module_idiomhero.crosswords.livedata.ChangeSkinEvent;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public class LevelSkinPreviewActivity extends FullScreenBaseAppCompatActivity implements View.OnClickListener, IVideoRewardCallback {
    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is neither an Activity nor a Service,
     * as Android requires when an activity is started from an application context.
     */
    public static void start(Context context, int skinChangeType) {
        Intent intent = new Intent(context, LevelSkinPreviewActivity.class);
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("level_skin_change_type", skinChangeType);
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
        // initData must run before the stat record and init, since both read mSkinChangeType.
        initData();
        setContentView(R.layout.activity_level_skin_preview);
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
            // A missing extra yields -1; with no intent at all the field keeps its default of 0.
            mSkinChangeType = intent.getIntExtra("level_skin_change_type", -1);
        }
    }

    private void init() {
        initAd();
        // Statuses other than 0, 1 and 2 leave the button and icons as the layout defines them.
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
                        // With ads disabled the reward step is skipped and the skin unlocks as if
                        // the video had been closed.
                        processVideoClose();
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
                // The retry makes the same ad-or-skip choice as onClick; if still offline the flag
                // is cleared so change can be tapped again.
                if (NetworkUtil.isConnected(mContext)) {
                    if (IdiomHeroEntry.shouldShowAd()) {
                        mAdHelper.startRewardAD();
                    } else {
                        processVideoClose();
                    }
                } else {
                    handling = false;
                    ToastUtil.showMessage(mContext, "网络连接异常");
                }
            }
        });
        dialog.show();
    }

    private void showToast() {
        // Only skin type 2 has an unlock toast; other types switch without one.
        if (mSkinChangeType == 2) {
            Toast.makeText(mContext, "\"春节限量版答题页\"已成功解锁! ", Toast.LENGTH_LONG).show();
        }
    }

    private void processVideoClose() {
        showToast();
        notifyChangeSkinAndClose();
    }

    @Override
    public void onVideoClosed() {
        processVideoClose();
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
        // first unlock from 0 stores 1, which init then shows with the change button hidden.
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
        // Queued on btnChange's handler, so the EventBus post runs about 500 ms later even though
        // finish() is called right after.
        btnChange.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ChangeSkinEvent(mSkinChangeType));
            }
        }, 500);
        finish();
    }
}
