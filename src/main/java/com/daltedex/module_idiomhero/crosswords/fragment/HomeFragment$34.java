package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.manager.SoundManager;

import org.aspectj.lang.a;

class HomeFragment$34 implements View.OnClickListener {
    private static a.a_2 joinPointSignature = null;
    final HomeFragment fragment;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        org.aspectj.a.b.b factory = new org.aspectj.a.b.b("HomeFragment.java", HomeFragment$34.class);
        joinPointSignature = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$34", "android.view.View", "v", "", "void"), 1103);
    }

    HomeFragment$34(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The view's tag chooses the mode. With no tag, the animation plays at double speed for 2000
     * ms. With any tag, the click opens the pets entry.
     */
    static final void onClick_aroundBody0(HomeFragment$34 listener, View view, a joinPoint) {
        if (view.getTag() == null) {
            SoundManager.getSoundManager().playClickEnter();
            StatRecorder.record("path_idiomsword_yuanbao", "key_click_my_pets", Integer.valueOf(1));
            // An untagged view that is not a LottieAnimationView makes this cast throw
            // ClassCastException.
            LottieAnimationView lottieView = (LottieAnimationView)view;
            lottieView.setSpeed(2.0F);
            lottieView.postDelayed(new HomeFragment$34$1(listener, lottieView), 2000L);
        } else {
            // Disabled for 800 ms so repeated taps cannot call mPetsEntryClick() twice.
            // HomeFragment$34$2 re-enables it.
            view.setEnabled(false);
            view.postDelayed(new HomeFragment$34$2(listener, view), 800L);
            listener.fragment.mPetsEntryClick();
        }

    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        a joinPoint = org.aspectj.a.b.b.a(joinPointSignature, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // The array order must match HomeFragment$34$AjcClosure1.run, which casts by index.
        HomeFragment$34$AjcClosure1 closure = new HomeFragment$34$AjcClosure1(new Object[]{this, view, joinPoint});
        tracer.a(closure.linkClosureAndJoinPoint(69648));
    }
}
