/*
 * Click handler for the dialog's close button. It starts the fade-out, whose end hides the dialog
 * and shows the entry icon again. It records a stat and notifies the close listener at once,
 * before the fade finishes.
 */
package com.daltedex.module_idiomhero.crosswords.coin;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

class CoinCloseClickListener implements View.OnClickListener {
    final CoinViewManager manager;

    CoinCloseClickListener(CoinViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.mCoinView.startAnimation(manager.getCoinDismissAnimation());
        StatRecorder.record("path_idiomsword_yuanbao", "key_presenter_dialog_close", "1");

        if (manager.mViewCloseListener != null) {
            manager.mViewCloseListener.onViewClose(4);
        }
    }
}
