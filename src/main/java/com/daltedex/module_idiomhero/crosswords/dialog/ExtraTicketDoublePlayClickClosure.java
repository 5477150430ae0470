/*
 * Closure the click-tracing aspect runs to carry out the play button's click body, unpacking the
 * listener, view and join point it was built with.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * run() reads state by position: listener, view, join point. This matches
 * ExtraTicketDoublePlayClickListener.onClick.
 */
public class ExtraTicketDoublePlayClickClosure extends AroundClosure {
    public ExtraTicketDoublePlayClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ExtraTicketDoublePlayClickListener.onClick_aroundBody0((ExtraTicketDoublePlayClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        // The click body returns nothing, so null is the closure's result.
        return null;
    }
}
