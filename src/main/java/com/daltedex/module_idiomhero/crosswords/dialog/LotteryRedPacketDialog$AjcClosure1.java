package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * run() reads state by position: dialog, view, join point. This matches
 * LotteryRedPacketDialog.onClick.
 */
public class LotteryRedPacketDialog$AjcClosure1 extends AroundClosure {
    public LotteryRedPacketDialog$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryRedPacketDialog.onClick_aroundBody0((LotteryRedPacketDialog)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
