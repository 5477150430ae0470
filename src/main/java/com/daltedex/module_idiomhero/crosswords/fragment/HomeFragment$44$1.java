package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTrackAspect;
import com.daltedex.ads.platform.AD;

import org.aspectj.lang.JoinPoint;

/**
 * Click handler for one icon ad. It keeps the AD it was built with, so the click is reported for
 * that ad.
 */
class HomeFragment$44$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointSignature = null;
    final HomeFragment$44 outer;
    final AD val$ad;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("HomeFragment.java", HomeFragment$44$1.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$44$1", "android.view.View", "v", "", "void"), 1703);
    }

    HomeFragment$44$1(HomeFragment$44 outer, AD ad) {
        this.outer = outer;
        this.val$ad = ad;
    }

    static final void onClick_aroundBody0(HomeFragment$44$1 listener, View view, JoinPoint joinPoint) {
        // The click is passed to mIconAdHelper with the container and the captured ad first.
        // fetchAd() then requests the next ad.
        listener.outer.this$0.mIconAdHelper.click(listener.outer.this$0.mIconAdContainer, listener.val$ad);
        listener.outer.this$0.mIconAdHelper.fetchAd();
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointSignature, this, this, view);
        ClickTrackAspect tracer = ClickTrackAspect.aspectOf();
        // The array order must match HomeFragment$44$1$AjcClosure1.run, which casts state[0..2] by
        // index.
        HomeFragment$44$1$AjcClosure1 closure = new HomeFragment$44$1$AjcClosure1(new Object[]{this, view, joinPoint});
        tracer.aroundClick(closure.linkClosureAndJoinPoint(69648));
    }
}
