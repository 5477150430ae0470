package com.daltedex.module_idiomhero.commercial;

import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;

import java.util.List;

/**
 * Icon (info-flow) ad of one TU: fetchAd() asks for one ad, and a filled ad is handed to the
 * callback to be drawn. The screen reports the ad's exposure and click back through expose() and
 * click(). An empty fill is not reported, so the screen keeps what it shows.
 */
public class InfoFlowAdHelper {

    /**
     * The screens draw image ads themselves; a video ad would come with the view that plays it.
     * The icon TUs are filled with image ads, so only onImageSuccess is called.
     */
    public interface ICallback {
        void onVideoSuccess(AD ad, View view);

        void onImageSuccess(AD ad);
    }

    private final CommercialAdPresenter mAdPresenter;
    private ICallback mCallback;

    public InfoFlowAdHelper(Context context, int tu) {
        mAdPresenter = new CommercialAdPresenter(context, tu, new IAdView() {
            @Override
            public void renderAd(List<AD> adList) {
                if (!adList.isEmpty()) {
                    mCallback.onImageSuccess(adList.get(0));
                }
            }
        }, 1);
    }

    public void setCallback(ICallback callback) {
        mCallback = callback;
    }

    public void fetchAd() {
        mAdPresenter.fetchIfNeeded();
    }

    public void click(View view, AD ad) {
        ad.onClicked(view);
    }

    public void expose(View view, AD ad) {
        ad.onExposed(view);
    }

    /**
     * Drops a fill that has not arrived yet.
     */
    public void onDestroy() {
        mAdPresenter.onDestroy();
    }
}
