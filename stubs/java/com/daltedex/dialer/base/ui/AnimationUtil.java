package com.daltedex.dialer.base.ui;

import android.view.animation.Animation;

/**
 * Stand-in for the maker's animation helper (not available): only its listener adapter.
 */
public class AnimationUtil {

    /**
     * An Animation.AnimationListener that does nothing; subclasses override what they need.
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
