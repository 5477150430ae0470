package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * run() reads state by position: listener, view, join point. This matches
 * LevelUpUnlockClickListener.onClick.
 */
public class LevelUpUnlockClickClosure extends AroundClosure {
    public LevelUpUnlockClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        LevelUpUnlockClickListener.onClick_aroundBody0((LevelUpUnlockClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
