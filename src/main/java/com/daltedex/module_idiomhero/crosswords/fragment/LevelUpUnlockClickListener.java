/*
 * Handles the level-up unlock tap on HomeFragment. onClick builds a join point and passes a
 * closure holding the listener, view and join point to the click-tracking aspect;
 * onClick_aroundBody0 does the actual work. That body disables the button, clears the first-unlock
 * flag and stops its scaling. It then upgrades the title for the current level and plays the
 * upgrade animation, scheduling LevelUpUnlockDoneRunnable to follow.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTrackAspect;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LevelUpUnlockClickListener implements View.OnClickListener {
    /**
     * Static signature created once when the class loads and shared by every click's join point.
     */
    private static JoinPoint.StaticPart joinPointSignature = null;
    final HomeFragment fragment;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        Factory factory = new Factory("HomeFragment.java", LevelUpUnlockClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.LevelUpUnlockClickListener", "android.view.View", "v", "", "void"), 520);
    }

    LevelUpUnlockClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClick_aroundBody0(LevelUpUnlockClickListener listener, View view, JoinPoint joinPoint) {
        // Disabled first so that repeated taps cannot start a second upgrade; this body never
        // re-enables it.
        listener.fragment.imgLevelupUnlock.setEnabled(false);
        SoundManager.getSoundManager().playClickEnter();
        PrefUtil.setKey("KEY_FIRST_UNLOCK", false);
        // Stops both the animation attached to the view and the fragment's stored mScaleAnimation;
        // the second is cancelled only when it exists.
        listener.fragment.imgLevelupUnlock.clearAnimation();
        if (listener.fragment.mScaleAnimation != null) {
            listener.fragment.mScaleAnimation.cancel();
        }

        TitleManager.getInstance().upgrade(listener.fragment.currentLevel);
        // If heroLevelUpgradeView is null, the upgrade is still applied, but no animation plays
        // and LevelUpUnlockDoneRunnable is never posted (normally it runs 1500 ms later).
        if (listener.fragment.heroLevelUpgradeView != null) {
            listener.fragment.heroLevelUpgradeView.playAnimation();
            listener.fragment.heroLevelUpgradeView.postDelayed(new LevelUpUnlockDoneRunnable(listener), 1500L);
        }

    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, view);
        ClickTrackAspect tracer = ClickTrackAspect.aspectOf();
        LevelUpUnlockClickClosure closure = new LevelUpUnlockClickClosure(new Object[]{this, view, joinPoint});
        // Wraps the closure with the join point before handing it to the aspect's aroundClick.
        tracer.aroundClick(closure.linkClosureAndJoinPoint(69648));
    }
}
