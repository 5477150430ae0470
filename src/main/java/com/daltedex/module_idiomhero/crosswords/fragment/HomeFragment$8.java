package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

class HomeFragment$8 implements View.OnClickListener {
    private static a.a_2 onClickJoinPoint = null;
    final HomeFragment this$0;

    HomeFragment$8(HomeFragment fragment) {
        this.this$0 = fragment;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        b factory;

        factory = new b("HomeFragment.java", HomeFragment$8.class);
        onClickJoinPoint = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$8", "android.view.View", "v", "", "void"), 448);
    }

    /**
     * Same entry action as the handler in HomeFragment$9, so both views open the same place.
     */
    static final void onClick_aroundBody0(HomeFragment$8 target, View view, a joinPoint) {
        target.this$0.mWulinEntryClick();
    }

    @Override
    public void onClick(View view) {
        // The body runs through the closure handed to the tracer aspect, not straight from here.
        a joinPoint = b.a(onClickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.b.a().a(new HomeFragment$8$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
