/*
 * On a tap of the home fragment's pets entry, it disables the entry, queues
 * PetsEntryReenableRunnable on that view, then calls the fragment's mPetsEntryClick handler.
 * onClick routes this body through the click-tracking aspect by way of PetsEntryClickClosure,
 * whose run() casts its state array by position.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Pets entry click with a tap lock. mPetsEntry stays disabled at least until
 * PetsEntryReenableRunnable runs, 800 ms later.
 */
class PetsEntryClickListener implements View.OnClickListener {
    /**
     * Built once at class load by initJoinPointSignature and shared by every tap.
     */
    private static JoinPoint.StaticPart joinPointSignature = null;
    final HomeFragment fragment;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        Factory factory = new Factory("HomeFragment.java", PetsEntryClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.PetsEntryClickListener", "android.view.View", "v", "", "void"), 557);
    }

    PetsEntryClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClick_aroundBody0(PetsEntryClickListener listener, View view, JoinPoint joinPoint) {
        // A disabled view delivers no clicks, so taps during the lock do not run the handler
        // twice.
        listener.fragment.mPetsEntry.setEnabled(false);
        // Posted on the entry itself; the runnable re-enables it only while the activity is alive.
        listener.fragment.mPetsEntry.postDelayed(new PetsEntryReenableRunnable(listener), 800L);
        listener.fragment.mPetsEntryClick();
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, view);
        ClickTrackAspect tracer = ClickTrackAspect.aspectOf();
        // The order this, view, joinPoint must match the casts of state[0..2] in
        // PetsEntryClickClosure.run.
        PetsEntryClickClosure closure = new PetsEntryClickClosure(new Object[]{this, view, joinPoint});
        tracer.aroundClick(closure.linkClosureAndJoinPoint(69648));
    }
}
