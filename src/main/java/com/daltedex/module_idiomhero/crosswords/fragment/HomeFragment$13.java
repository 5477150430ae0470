package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.manager.SoundManager;

import org.aspectj.lang.a;

/**
 * Each click plays the sound, records one count and calls startGame(). The view stays enabled.
 */
class HomeFragment$13 implements View.OnClickListener {
    private static a.a_2 joinPointSignature = null;
    final HomeFragment fragment;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        org.aspectj.a.b.b factory = new org.aspectj.a.b.b("HomeFragment.java", HomeFragment$13.class);
        joinPointSignature = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$13", "android.view.View", "v", "", "void"), 546);
    }

    HomeFragment$13(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The count under key_click_qudati is recorded before startGame() runs, so an exception inside
     * startGame() cannot drop it.
     */
    static final void onClick_aroundBody0(HomeFragment$13 listener, View view, a joinPoint) {
        SoundManager.getSoundManager().playClickEnter();
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_qudati", Integer.valueOf(1));
        listener.fragment.startGame();
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        a joinPoint = org.aspectj.a.b.b.a(joinPointSignature, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        HomeFragment$13$AjcClosure1 closure = new HomeFragment$13$AjcClosure1(new Object[]{this, view, joinPoint});
        tracer.a(closure.linkClosureAndJoinPoint(69648));
    }
}
