package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.utils.IntentUtils;

import org.aspectj.lang.a;

/**
 * Opens the lottery activity from the home screen.
 */
class HomeFragment$26 implements View.OnClickListener {
    private static a.a_2 joinPointSignature = null;
    final HomeFragment fragment;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        org.aspectj.a.b.b factory = new org.aspectj.a.b.b("HomeFragment.java", HomeFragment$26.class);
        joinPointSignature = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$26", "android.view.View", "view", "", "void"), 820);
    }

    HomeFragment$26(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The stat is recorded before navigating, so the click is counted even if
     * gotoLotteryActivity() throws.
     */
    static final void onClick_aroundBody0(HomeFragment$26 listener, View view, a joinPoint) {
        StatRecorder.record(StatConstants.MATRIX_PATH, "lottery_home_access_click", Integer.valueOf(1));
        IntentUtils.gotoLotteryActivity(listener.fragment.getActivity());
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        a joinPoint = org.aspectj.a.b.b.a(joinPointSignature, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // The order must match HomeFragment$26$AjcClosure1.run, which casts state[0], state[1] and
        // state[2]. Reordering them causes a ClassCastException.
        HomeFragment$26$AjcClosure1 closure = new HomeFragment$26$AjcClosure1(new Object[]{this, view, joinPoint});
        tracer.a(closure.linkClosureAndJoinPoint(69648));
    }
}
