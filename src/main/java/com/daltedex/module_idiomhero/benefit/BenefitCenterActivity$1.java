package com.daltedex.module_idiomhero.benefit;

import android.view.View;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_idiomhero.commercial.InfoFlowAdHelper;
import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * The benefit center's icon-ad callback: a video ad hides the icon, an image ad shows it with
 * BenefitCenterActivity$1$1 as its click listener.
 */
class BenefitCenterActivity$1 implements InfoFlowAdHelper.ICallback {
    final BenefitCenterActivity this$0;

    BenefitCenterActivity$1(BenefitCenterActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onVideoSuccess(AD ad, View view) {
        // Ad callbacks can arrive after the activity is gone, so views are touched only while it
        // is alive.
        if (ContextUtil.activityIsAlive(this.this$0)) {
            this.this$0.mIconAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageSuccess(AD ad) {
        if (ContextUtil.activityIsAlive(this.this$0)) {
            this.this$0.mIconAdContainer.setVisibility(View.VISIBLE);
            Glide.with(this.this$0).load(ad.getIconUrl()).into(this.this$0.mIconAdImage);
            this.this$0.mIconAdContainer.setOnClickListener(new BenefitCenterActivity$1$1(this, ad));
            // Exposure is reported only after the container is visible and has its click handler.
            this.this$0.mIconAdHelper.expose(this.this$0.mIconAdContainer, ad);
        }
    }
}
