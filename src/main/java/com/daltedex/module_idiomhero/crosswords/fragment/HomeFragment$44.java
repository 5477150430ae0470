package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_idiomhero.commercial.InfoFlowAdHelper;
import com.daltedex.module_idiomhero.utils.ContextUtil;

class HomeFragment$44 implements InfoFlowAdHelper.ICallback {
    final HomeFragment this$0;

    HomeFragment$44(HomeFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onVideoSuccess(AD ad, View view) {
        // Ad callbacks can arrive after the activity is gone, so views are touched only while it
        // is alive.
        if (ContextUtil.activityIsAlive(this.this$0.getActivity())) {
            this.this$0.mIconAdContainer.setVisibility(8);
        }
    }

    @Override
    public void onImageSuccess(AD ad) {
        if (ContextUtil.activityIsAlive(this.this$0.getActivity())) {
            this.this$0.mIconAdContainer.setVisibility(0);
            Glide.with(this.this$0.getActivity()).load(ad.getIconUrl()).into(this.this$0.mIconAdImage);
            this.this$0.mIconAdContainer.setOnClickListener(new HomeFragment$44$1(this, ad));
            // Exposure is reported only after the container is visible and has its click handler.
            this.this$0.mIconAdHelper.expose(this.this$0.mIconAdContainer, ad);
        }
    }
}
