package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.a.a.a;

/**
 * run() reads state by position: listener, view, join point. This is the order
 * HomeFragment$26.onClick builds.
 */
public class HomeFragment$26$AjcClosure1 extends a {
    public HomeFragment$26$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeFragment$26.onClick_aroundBody0((HomeFragment$26)state[0], (View)state[1], (org.aspectj.lang.a)state[2]);
        return null;
    }
}
