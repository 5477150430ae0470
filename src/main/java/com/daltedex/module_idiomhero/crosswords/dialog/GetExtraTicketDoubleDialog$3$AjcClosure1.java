package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * run() reads state by position: listener, view, join point. This matches
 * GetExtraTicketDoubleDialog$3.onClick.
 */
public class GetExtraTicketDoubleDialog$3$AjcClosure1 extends AroundClosure {
    public GetExtraTicketDoubleDialog$3$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GetExtraTicketDoubleDialog$3.onClick_aroundBody0((GetExtraTicketDoubleDialog$3)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
