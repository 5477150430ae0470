package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.a.a.a;

public class HomeFragment$9$AjcClosure1 extends a {
    public HomeFragment$9$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] is the HomeFragment$9 instance
        // state[1] is the View
        // state[2] is the JoinPoint
        Object[] state = this.state;
        // Indexes must match the array built in onClick: target, view, join point.
        HomeFragment$9.onClick_aroundBody0((HomeFragment$9) state[0], (View) state[1], (org.aspectj.lang.a) state[2]);
        // onClick is void, so nothing is returned.
        return null;
    }
}
