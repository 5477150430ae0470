package com.daltedex.module_idiomhero.benefit.newtimelimit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * How far the player is through the reward levels: the levels done and a bar up to the last
 * reward level.
 */
public class ProgressBarContainer extends LinearLayout {

    private TextView mLevelTv;
    private ProgressBar mProgressBar;

    public ProgressBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLevelTv = new TextView(context);
        addView(mLevelTv);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(NewTimeLimitManager.REWARD_LEVEL[NewTimeLimitManager.REWARD_LEVEL.length - 1]);
        addView(mProgressBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void bindLevel(int level) {
        mLevelTv.setText(String.format("已闯%s关", level));
        mProgressBar.setProgress(level);
    }
}
