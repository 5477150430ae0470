package com.daltedex.module_idiomhero.crosswords.view.lottery;

import android.view.animation.Interpolator;

/**
 * A breathing curve: rises from 0 to 1 and falls back to 0 within one cycle, so a repeated
 * animation starts each cycle where the last one ended.
 */
public class BraetheInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
