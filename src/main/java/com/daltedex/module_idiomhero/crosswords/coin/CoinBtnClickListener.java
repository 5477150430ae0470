/*
 * Click handler for the dialog's reward button. It checks the network first, then either plays a
 * reward ad or credits coins directly. With an ad, crediting waits for the ad's close callback,
 * which the manager wires to processVideoClose. The action stat is recorded on every click,
 * whichever branch ran.
 */
package com.daltedex.module_idiomhero.crosswords.coin;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

class CoinBtnClickListener implements View.OnClickListener {
    final CoinViewManager manager;

    CoinBtnClickListener(CoinViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isConnected(manager.mActivity)) {
            ToastUtil.showMessage(manager.mActivity, "网络异常，请重试");
        } else if (IdiomHeroEntry.shouldShowAd()) {
            manager.mRewardAdHelper.startRewardAD();
        } else {
            manager.processVideoClose();
        }

        StatRecorder.record("path_idiomsword_yuanbao", "key_presenter_dialog_action", "1");
    }
}
