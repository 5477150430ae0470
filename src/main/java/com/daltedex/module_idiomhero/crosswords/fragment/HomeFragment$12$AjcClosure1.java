package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * run() reads state by position: listener, view, join point. This matches
 * HomeFragment$12.onClick.
 */
public class HomeFragment$12$AjcClosure1 extends AroundClosure {
    public HomeFragment$12$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeFragment$12.onClick_aroundBody0((HomeFragment$12)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
