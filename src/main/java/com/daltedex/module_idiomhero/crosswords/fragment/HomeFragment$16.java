package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.lang.a;

/**
 * Forwards the click to mGuessEntryClick(). HomeFragment$17 does the same, so two views share one
 * action, each with its own join point signature.
 */
class HomeFragment$16 implements View.OnClickListener {
    private static a.a_2 joinPointSignature = null;
    final HomeFragment fragment;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        org.aspectj.a.b.b factory = new org.aspectj.a.b.b("HomeFragment.java", HomeFragment$16.class);
        joinPointSignature = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$16", "android.view.View", "view", "", "void"), 600);
    }

    HomeFragment$16(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any sound, stat or repeat-tap handling for this entry is left to mGuessEntryClick().
     */
    static final void onClick_aroundBody0(HomeFragment$16 listener, View view, a joinPoint) {
        listener.fragment.mGuessEntryClick();
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        a joinPoint = org.aspectj.a.b.b.a(joinPointSignature, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        HomeFragment$16$AjcClosure1 closure = new HomeFragment$16$AjcClosure1(new Object[]{this, view, joinPoint});
        tracer.a(closure.linkClosureAndJoinPoint(69648));
    }
}
