package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * run() reads state by position: listener, view, join point. This matches
 * IconAdClickListener.onClick.
 */
public class IconAdClickClosure extends AroundClosure {
    public IconAdClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        IconAdClickListener.onClick_aroundBody0((IconAdClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
