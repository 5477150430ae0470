package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * run() reads state by position: dialog, view, join point. This matches
 * LotteryRedPacketDialog.onClick.
 */
public class LotteryRedPacketClickClosure extends AroundClosure {
    public LotteryRedPacketClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        LotteryRedPacketDialog.onClick_aroundBody0((LotteryRedPacketDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
