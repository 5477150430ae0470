package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class HomeFragment$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final HomeFragment this$0;

    HomeFragment$7(HomeFragment fragment) {
        this.this$0 = fragment;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;

        factory = new Factory("HomeFragment.java", HomeFragment$7.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$7", "android.view.View", "view", "", "void"), 435);
    }

    static final void onClick_aroundBody0(HomeFragment$7 target, View view, JoinPoint joinPoint) {
        // The hint is hidden and its time saved before leaving, so it stays hidden on return.
        target.this$0.ivBenefitHint.setVisibility(8);
        // Saves the click time in milliseconds under "key_benefit_hint". Any reader of the hint
        // state must use the same key.
        PrefUtil.setKey("key_benefit_hint", System.currentTimeMillis());
        StatRecorder.recordEvent("path_benefit_center", "key_benefit_icon_click");
        // getActivity() returns null once the fragment is detached, and it is not checked here.
        BenefitCenterActivity.start(target.this$0.getActivity());
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.b.a().a(new HomeFragment$7$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
