package com.daltedex.module_idiomhero.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The module's view animations: the breathing pulse of buttons, the shakes of the entry icons and
 * their hint dots, and the move of an icon to a point.
 */
public class AnimationUtil {

    /**
     * A breathing pulse: scales 1.0 to 1.1 and back around the view's centre, without end. The
     * caller starts it on a view and cancels it.
     */
    public static ScaleAnimation initScaleAnim() {
        ScaleAnimation animation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(600);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    /**
     * Shakes a hint dot sideways four times (3 dp), if the activity is still alive.
     */
    public static void excShakeLotteryDot(View view, Activity activity) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(0, DensityUtil.dp2px(3.0F), 0, 0);
        animation.setInterpolator(new CycleInterpolator(4));
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * Rocks an entry icon by up to 10 degrees three times around its centre, if the activity is
     * still alive.
     */
    public static void excShakeLotteryIcon(View view, Activity activity) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(0, 10,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setInterpolator(new CycleInterpolator(3));
        animation.setDuration(800);
        view.startAnimation(animation);
    }

    /**
     * Moves the view to the point (x, y) of its parent in 500 ms; the view stays there.
     */
    public static void startTranslate(View view, float x, float y) {
        view.animate().x(x).y(y).setDuration(500).start();
    }
}
