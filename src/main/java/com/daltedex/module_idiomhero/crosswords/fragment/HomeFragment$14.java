package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTrackAspect;

import org.aspectj.lang.JoinPoint;

/**
 * Pets entry click with a tap lock. mPetsEntry stays disabled at least until HomeFragment$14$1
 * runs, 800 ms later.
 */
class HomeFragment$14 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointSignature = null;
    final HomeFragment fragment;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("HomeFragment.java", HomeFragment$14.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$14", "android.view.View", "v", "", "void"), 557);
    }

    HomeFragment$14(HomeFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClick_aroundBody0(HomeFragment$14 listener, View view, JoinPoint joinPoint) {
        listener.fragment.mPetsEntry.setEnabled(false);
        listener.fragment.mPetsEntry.postDelayed(new HomeFragment$14$1(listener), 800L);
        // mPetsEntryClick() runs at once, not after the delay; only later taps have to wait.
        listener.fragment.mPetsEntryClick();
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointSignature, this, this, view);
        ClickTrackAspect tracer = ClickTrackAspect.aspectOf();
        HomeFragment$14$AjcClosure1 closure = new HomeFragment$14$AjcClosure1(new Object[]{this, view, joinPoint});
        tracer.aroundClick(closure.linkClosureAndJoinPoint(69648));
    }
}
