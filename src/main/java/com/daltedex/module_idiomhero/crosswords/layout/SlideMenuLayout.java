package com.daltedex.module_idiomhero.crosswords.layout;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A menu that slides in from the left over the whole window, on a dimmed backdrop. Tapping the
 * backdrop slides it out again.
 */
public class SlideMenuLayout extends FrameLayout {
    private static final long SLIDE_DURATION = 300L;

    private View mMenuView;
    private boolean mExpanded;

    /**
     * Adds a collapsed menu layer on top of the activity's window.
     */
    public static SlideMenuLayout create(Activity activity) {
        SlideMenuLayout layout = new SlideMenuLayout(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private SlideMenuLayout(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
    }

    /**
     * The menu takes two thirds of the screen width.
     */
    public void setMenuView(Activity activity, View menuView) {
        mMenuView = menuView;
        int width = activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        addView(menuView, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Shows the menu; it starts sliding in after delayMs.
     */
    public void expand(int delayMs) {
        mExpanded = true;
        setVisibility(VISIBLE);
        Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slideIn.setStartOffset(delayMs);
        slideIn.setDuration(SLIDE_DURATION);
        mMenuView.startAnimation(slideIn);
    }

    private void collapse() {
        mExpanded = false;
        Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slideOut.setDuration(SLIDE_DURATION);
        mMenuView.startAnimation(slideOut);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mExpanded) {
                    setVisibility(GONE);
                }
            }
        }, SLIDE_DURATION);
    }
}
