/*
 * Handles a tap on the home fragment's icon ad: it reports the click for the ad it was built with,
 * then asks the helper for another ad, which comes back through IconAdCallback. onClick builds a
 * join point from the signature made at class load, wraps it with the view and this listener in
 * IconAdClickClosure, and hands that to the click-tracking aspect; the closure's run() calls
 * onClick_aroundBody0.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTrackAspect;
import com.daltedex.ads.platform.AD;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IconAdClickListener implements View.OnClickListener {
    /**
     * Set once by the static block before any tap; every onClick reuses it.
     */
    private static JoinPoint.StaticPart joinPointSignature = null;
    final IconAdCallback outer;
    final AD ad;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        Factory factory = new Factory("HomeFragment.java", IconAdClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.IconAdClickListener", "android.view.View", "v", "", "void"), 1703);
    }

    IconAdClickListener(IconAdCallback outer, AD ad) {
        this.outer = outer;
        this.ad = ad;
    }

    /**
     * The tap's body, reached through IconAdClickClosure.run with the listener passed in place of
     * this.
     */
    static final void onClick_aroundBody0(IconAdClickListener listener, View view, JoinPoint joinPoint) {
        listener.outer.fragment.mIconAdHelper.click(listener.outer.fragment.mIconAdContainer, listener.ad);
        // Fetching after the click lets IconAdCallback refill the slot with the next ad.
        listener.outer.fragment.mIconAdHelper.fetchAd();
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, view);
        ClickTrackAspect tracer = ClickTrackAspect.aspectOf();
        // The array order must match IconAdClickClosure.run, which casts state[0..2] by
        // index.
        IconAdClickClosure closure = new IconAdClickClosure(new Object[]{this, view, joinPoint});
        tracer.aroundClick(closure.linkClosureAndJoinPoint(69648));
    }
}
