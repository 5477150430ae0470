package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.manager.SoundManager;

import org.aspectj.lang.a;

/**
 * Click listener that opens the setting menu, but only while the menu is hidden.
 */
class HomeFragment$11 implements View.OnClickListener {
    private static a.a_2 joinPointSignature = null;
    final HomeFragment fragment;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        org.aspectj.a.b.b factory = new org.aspectj.a.b.b("HomeFragment.java", HomeFragment$11.class);
        // Built once in the static block when the class loads, so every click reuses the same
        // signature object.
        joinPointSignature = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$11", "android.view.View", "v", "", "void"), 507);
    }

    HomeFragment$11(HomeFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClick_aroundBody0(HomeFragment$11 listener, View view, a joinPoint) {
        // While the menu is already showing, a tap does nothing: no click sound, no second show(),
        // and no extra key_click_setting count.
        if (!listener.fragment.mSettingMenuLayout.isShow()) {
            SoundManager.getSoundManager().playClickEnter();
            listener.fragment.mSettingMenuLayout.show();
            StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_setting", Integer.valueOf(1));
        }
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        a joinPoint = org.aspectj.a.b.b.a(joinPointSignature, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        HomeFragment$11$AjcClosure1 closure = new HomeFragment$11$AjcClosure1(new Object[]{this, view, joinPoint});
        tracer.a(closure.linkClosureAndJoinPoint(69648));
    }
}
