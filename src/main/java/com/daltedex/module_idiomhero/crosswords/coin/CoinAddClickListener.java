/*
 * Click handler for the coin counter that opens the reward dialog without forcing it and without
 * any fast-click filtering.
 */
package com.daltedex.module_idiomhero.crosswords.coin;

import android.view.View;

class CoinAddClickListener implements View.OnClickListener {
    final CoinViewManager manager;

    CoinAddClickListener(CoinViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.openGetCoin(false);
    }
}
