/*
 * Shows the home fragment's icon slot with an image ad's icon when the helper delivers one. A tap
 * on the slot then reports that ad's click and asks for a new ad (IconAdClickListener), and the
 * exposure is reported at once; a video ad hides the slot instead.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_idiomhero.commercial.InfoFlowAdHelper;
import com.daltedex.module_idiomhero.utils.ContextUtil;

class IconAdCallback implements InfoFlowAdHelper.ICallback {
    final HomeFragment fragment;

    IconAdCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoSuccess(AD ad, View view) {
        // Once the hosting activity is gone, neither callback touches the fragment's views.
        if (ContextUtil.activityIsAlive(fragment.getActivity())) {
            fragment.mIconAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageSuccess(AD ad) {
        if (ContextUtil.activityIsAlive(fragment.getActivity())) {
            fragment.mIconAdContainer.setVisibility(View.VISIBLE);
            Glide.with(fragment.getActivity()).load(ad.getIconUrl()).into(fragment.mIconAdImage);
            // The listener keeps this callback and the ad, so a tap reports the ad shown now.
            fragment.mIconAdContainer.setOnClickListener(new IconAdClickListener(this, ad));
            // Exposure is reported only after the slot is visible and its icon requested.
            fragment.mIconAdHelper.expose(fragment.mIconAdContainer, ad);
        }
    }
}
