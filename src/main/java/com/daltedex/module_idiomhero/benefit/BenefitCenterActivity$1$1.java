package com.daltedex.module_idiomhero.benefit;

import android.view.View;

import com.daltedex.ads.platform.AD;

/**
 * Reports the click on the icon ad and then fetches a replacement ad right away.
 */
class BenefitCenterActivity$1$1 implements View.OnClickListener {
    final BenefitCenterActivity$1 outer;

    final AD ad;

    BenefitCenterActivity$1$1(BenefitCenterActivity$1 outer, AD ad) {
        this.outer = outer;
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        outer.this$0.mIconAdHelper.click(outer.this$0.mIconAdContainer, ad);
        outer.this$0.mIconAdHelper.fetchAd();
    }
}
