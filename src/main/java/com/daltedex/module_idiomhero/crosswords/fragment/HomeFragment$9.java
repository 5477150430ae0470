package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

class HomeFragment$9 implements View.OnClickListener {
    private static a.a_2 onClickJoinPoint = null;
    final HomeFragment this$0;

    HomeFragment$9(HomeFragment fragment) {
        this.this$0 = fragment;
    }

    static {
        initJoinPoints();
    }

    /**
     * Built once in the static initializer and reused by every click.
     */
    private static void initJoinPoints() {
        b factory;

        factory = new b("HomeFragment.java", HomeFragment$9.class);
        onClickJoinPoint = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$9", "android.view.View", "view", "", "void"), 454);
    }

    /**
     * Shares mWulinEntryClick with HomeFragment$8. Change both handlers together.
     */
    static final void onClick_aroundBody0(HomeFragment$9 target, View view, a joinPoint) {
        target.this$0.mWulinEntryClick();
    }

    @Override
    public void onClick(View view) {
        // The click is wrapped in a closure and passed to the tracer aspect instead of running
        // directly.
        a joinPoint = b.a(onClickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.b.a().a(new HomeFragment$9$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
