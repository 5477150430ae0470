package com.daltedex.module_idiomhero.crosswords.fragment;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Restores normal speed 1.0 after the 2000 ms double-speed burst started by HomeFragment$34.
 */
class HomeFragment$34$1 implements Runnable {
    final HomeFragment$34 outer;
    final LottieAnimationView val$lottieAnimationView;

    HomeFragment$34$1(HomeFragment$34 outer, LottieAnimationView lottieAnimationView) {
        this.outer = outer;
        this.val$lottieAnimationView = lottieAnimationView;
    }

    @Override
    public void run() {
        this.val$lottieAnimationView.setSpeed(1.0F);
    }
}
