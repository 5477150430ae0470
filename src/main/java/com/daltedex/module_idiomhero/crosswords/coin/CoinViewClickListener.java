/*
 * Click handler for the dialog body that does nothing; attaching it still makes the dialog view
 * clickable.
 */
package com.daltedex.module_idiomhero.crosswords.coin;

import android.view.View;

class CoinViewClickListener implements View.OnClickListener {
    final CoinViewManager manager;

    CoinViewClickListener(CoinViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {

    }
}
