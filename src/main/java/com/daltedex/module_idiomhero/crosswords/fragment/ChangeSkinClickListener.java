/*
 * Handles a tap on the home screen's change-skin entry. onClick builds a join point for the tap
 * and passes it, with the listener and view, to the click-tracking aspect as a
 * ChangeSkinClickClosure, whose run calls onClick_aroundBody0. That body plays a click sound and
 * either shows the unlock prompt or opens ChangeSkinDialogFragment wired to a
 * ChangeSkinDialogCallback. It then updates the red-dot tag, sets a preference and records a
 * statistic, all through the shared HomeFragment.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTrackAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChangeSkinClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused by every click to create that click's join
     * point.
     */
    private static JoinPoint.StaticPart joinPointSignature = null;
    final HomeFragment fragment;

    static {
        initJoinPointSignature();
    }

    private static void initJoinPointSignature() {
        Factory factory = new Factory("HomeFragment.java", ChangeSkinClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.ChangeSkinClickListener", "android.view.View", "v", "", "void"), 616);
    }

    ChangeSkinClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Example: with key_skin_unlock false and currentLevel 3, the unlock dialog shows; at level 5,
     * or with the preference unset (default true), the skin dialog opens instead.
     */
    static final void onClick_aroundBody0(ChangeSkinClickListener listener, View view, JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClickEnter();
        TLog.i(HomeFragment.class, "click change skin");
        if (!PrefUtil.getKeyBoolean("key_skin_unlock", true) && listener.fragment.currentLevel < 5) {
            listener.fragment.showSkinUnlockDialog();
        } else {
            ChangeSkinDialogFragment dialogFragment = ChangeSkinDialogFragment.newInstance(0);
            dialogFragment.setCallbackListener(new ChangeSkinDialogCallback(listener));
            dialogFragment.show(listener.fragment.getFragmentManager(), "ChangeSkinDialogFragment");
        }

        // Runs after either branch: the red dot stays visible only while some skin is still
        // locked.
        if (SkinStatusManager.getInstance().getAllUnlocked()) {
            listener.fragment.mIconTag.setVisibility(View.GONE);
        } else {
            listener.fragment.mIconTag.setImageResource(R.drawable.idiom_red_dot);
            listener.fragment.mIconTag.setVisibility(View.VISIBLE);
        }

        // Set on every click, whichever dialog was shown.
        PrefUtil.setKey("SHOW_CHANGE_SKIN_TAG", true);
        StatRecorder.record("idiomsword_skin", "SKIN_HOME_ENTRY_CLICK", 1);
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the autotrack tracing aspect.
        JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, view);
        ClickTrackAspect tracer = ClickTrackAspect.aspectOf();
        // The order matters because ChangeSkinClickClosure.run reads the listener, view and join
        // point from indexes 0, 1 and 2.
        ChangeSkinClickClosure closure = new ChangeSkinClickClosure(new Object[]{this, view, joinPoint});
        tracer.aroundClick(closure.linkClosureAndJoinPoint(69648));
    }
}
