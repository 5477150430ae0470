package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.lang.a;

/**
 * Same action as HomeFragment$16: forwards the click to mGuessEntryClick(), under a separate join
 * point signature.
 */
class HomeFragment$17 implements View.OnClickListener {
    private static a.a_2 joinPointSignature = null;
    final HomeFragment fragment;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        org.aspectj.a.b.b factory = new org.aspectj.a.b.b("HomeFragment.java", HomeFragment$17.class);
        joinPointSignature = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$17", "android.view.View", "view", "", "void"), 606);
    }

    HomeFragment$17(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The view argument is unused; only the fragment held by this listener is touched.
     */
    static final void onClick_aroundBody0(HomeFragment$17 listener, View view, a joinPoint) {
        listener.fragment.mGuessEntryClick();
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        a joinPoint = org.aspectj.a.b.b.a(joinPointSignature, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        HomeFragment$17$AjcClosure1 closure = new HomeFragment$17$AjcClosure1(new Object[]{this, view, joinPoint});
        tracer.a(closure.linkClosureAndJoinPoint(69648));
    }
}
