package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.lang.a;

/**
 * Forwards the click to mPetsEntryClick() with no sound, stat or tap lock. HomeFragment$14 and
 * HomeFragment$34 disable the view for 800 ms around the same call.
 */
class HomeFragment$15 implements View.OnClickListener {
    private static a.a_2 joinPointSignature = null;
    final HomeFragment fragment;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        org.aspectj.a.b.b factory = new org.aspectj.a.b.b("HomeFragment.java", HomeFragment$15.class);
        joinPointSignature = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$15", "android.view.View", "v", "", "void"), 574);
    }

    HomeFragment$15(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The view argument is unused; the body depends only on the fragment held by this listener.
     */
    static final void onClick_aroundBody0(HomeFragment$15 listener, View view, a joinPoint) {
        listener.fragment.mPetsEntryClick();
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        a joinPoint = org.aspectj.a.b.b.a(joinPointSignature, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        HomeFragment$15$AjcClosure1 closure = new HomeFragment$15$AjcClosure1(new Object[]{this, view, joinPoint});
        tracer.a(closure.linkClosureAndJoinPoint(69648));
    }
}
