/*
 * A full-window overlay announcing a new title. The constructor builds a dimmed frame with a
 * centred column holding a fixed label and a title line. playAnimation reads the title from
 * TitleManager, attaches the view to the window's decor view once, scales the column into view,
 * and schedules mDismiss to detach it 2000 ms later. Calling it again while shown reuses the
 * attached view and restarts the timer.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.crosswords.title.TitleManager;

/**
 * The title upgrade scene: over the whole window it shows the hero's new title growing into view,
 * then goes away by itself.
 */
public class HeroLevelUpgradeView extends FrameLayout {
    private static final long SHOW_DURATION = 2000L;

    private final Activity mActivity;
    private final LinearLayout mContent;
    private final TextView mTitleView;

    public HeroLevelUpgradeView(Activity activity) {
        super(activity);
        mActivity = activity;
        // Black with alpha 0x99, about 60% opaque.
        setBackgroundColor(0x99000000);
        // Clickable, so taps on the overlay do not reach the views underneath while it shows.
        setClickable(true);
        mContent = new LinearLayout(activity);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView label = new TextView(activity);
        label.setText("头衔升级");
        label.setTextColor(Color.WHITE);
        label.setTextSize(20);
        mTitleView = new TextView(activity);
        mTitleView.setTextColor(Color.YELLOW);
        mTitleView.setTextSize(32);
        mContent.addView(label);
        mContent.addView(mTitleView);
        addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the current title (call it after the upgrade) with a growing animation.
     */
    public void playAnimation() {
        mTitleView.setText(TitleManager.getInstance().getCurrentTitle());
        // Adding a view that already has a parent throws, so a replay must not add it again.
        if (getParent() == null) {
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The column grows from 20% to full size around its own centre, within the 2000 ms the
        // overlay stays.
        ScaleAnimation grow = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(800L);
        mContent.startAnimation(grow);
        // Drops any earlier pending dismiss, so a replay is shown for the full time.
        removeCallbacks(mDismiss);
        postDelayed(mDismiss, SHOW_DURATION);
    }

    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            ((ViewGroup) getParent()).removeView(HeroLevelUpgradeView.this);
        }
    };
}
