package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * run() reads state by position: listener, view, join point. This matches
 * ChangeSkinClickListener.onClick.
 */
public class ChangeSkinClickClosure extends AroundClosure {
    public ChangeSkinClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ChangeSkinClickListener.onClick_aroundBody0((ChangeSkinClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
