/*
 * Click handler for the entry icon. Repeated taps that ClickUtils reports as fast are dropped;
 * otherwise it opens the dialog without forcing.
 */
package com.daltedex.module_idiomhero.crosswords.coin;

import android.view.View;

import com.daltedex.dialer.base.ClickUtils;

class CoinEntryClickListener implements View.OnClickListener {
    final CoinViewManager manager;

    CoinEntryClickListener(CoinViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        manager.openGetCoin(false);
    }
}
