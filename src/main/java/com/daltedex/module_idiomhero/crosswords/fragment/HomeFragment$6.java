package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

class HomeFragment$6 implements View.OnClickListener {
    /**
     * Video ads hide the icon slot. Only image ads are shown in it.
     */
    private static a.a_2 onClickJoinPoint = null;
    final HomeFragment this$0;

    HomeFragment$6(HomeFragment fragment) {
        this.this$0 = fragment;
    }

    static {
        initJoinPoints();
    }

    /**
     * The join point is built once per class load and reused for every click.
     */
    private static void initJoinPoints() {
        b factory;

        factory = new b("HomeFragment.java", HomeFragment$6.class);
        onClickJoinPoint = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$6", "android.view.View", "v", "", "void"), 418);
    }

    /**
     * The real click body. It runs when the closure's run is invoked, not directly from onClick.
     */
    static final void onClick_aroundBody0(HomeFragment$6 target, View view, a joinPoint) {
        target.this$0.mZeroLotteryEntryClick();
    }

    @Override
    public void onClick(View view) {
        // onClick never calls the body itself. It packs this, the view and the join point into a
        // closure for the tracer aspect.
        a joinPoint = b.a(onClickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.b.a().a(new HomeFragment$6$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
