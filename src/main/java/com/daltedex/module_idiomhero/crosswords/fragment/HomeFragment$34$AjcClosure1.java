package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.a.a.a;

/**
 * run() reads state by position: listener, view, join point. This matches HomeFragment$34.onClick.
 */
public class HomeFragment$34$AjcClosure1 extends a {
    public HomeFragment$34$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeFragment$34.onClick_aroundBody0((HomeFragment$34)state[0], (View)state[1], (org.aspectj.lang.a)state[2]);
        return null;
    }
}
