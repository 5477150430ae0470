package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTrackAspect;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.manager.SoundManager;

import org.aspectj.lang.JoinPoint;

/**
 * Runs the level-up unlock: applies the upgrade for currentLevel and plays the upgrade animation.
 */
class HomeFragment$12 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointSignature = null;
    final HomeFragment fragment;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("HomeFragment.java", HomeFragment$12.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment$12", "android.view.View", "v", "", "void"), 520);
    }

    HomeFragment$12(HomeFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClick_aroundBody0(HomeFragment$12 listener, View view, JoinPoint joinPoint) {
        // The view is disabled first, so a second tap cannot apply the upgrade twice. Nothing in
        // this method re-enables it.
        listener.fragment.imgLevelupUnlock.setEnabled(false);
        SoundManager.getSoundManager().playClickEnter();
        // Clearing KEY_FIRST_UNLOCK records that the first unlock is done. The pending scale
        // animation is stopped before the upgrade runs.
        PrefUtil.setKey("KEY_FIRST_UNLOCK", false);
        listener.fragment.imgLevelupUnlock.clearAnimation();
        if (listener.fragment.mScaleAnimation != null) {
            listener.fragment.mScaleAnimation.cancel();
        }

        TitleManager.getInstance().upgrade(listener.fragment.currentLevel);
        // If heroLevelUpgradeView is null, the upgrade is still applied, but no animation plays
        // and HomeFragment$12$1 is never posted (normally it runs 1500 ms later).
        if (listener.fragment.heroLevelUpgradeView != null) {
            listener.fragment.heroLevelUpgradeView.playAnimation();
            listener.fragment.heroLevelUpgradeView.postDelayed(new HomeFragment$12$1(listener), 1500L);
        }

    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointSignature, this, this, view);
        ClickTrackAspect tracer = ClickTrackAspect.aspectOf();
        HomeFragment$12$AjcClosure1 closure = new HomeFragment$12$AjcClosure1(new Object[]{this, view, joinPoint});
        tracer.aroundClick(closure.linkClosureAndJoinPoint(69648));
    }
}
