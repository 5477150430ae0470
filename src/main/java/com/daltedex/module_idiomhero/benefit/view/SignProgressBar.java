package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daltedex.module_idiomhero.R;

/**
 * A bar of max steps with the first progress steps highlighted.
 */
public class SignProgressBar extends LinearLayout {

    private View mProgressView;

    public SignProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.benefit_progress_bar_bg);
        mProgressView = new View(context);
        mProgressView.setBackgroundResource(R.drawable.benefit_progress_highlight_bg);
        addView(mProgressView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * The highlight takes progress/max of the width; a progress below 0 leaves the bar empty.
     */
    public void bind(int max, int progress) {
        setWeightSum(max);
        LayoutParams lp = (LayoutParams) mProgressView.getLayoutParams();
        lp.weight = Math.max(0, progress);
        mProgressView.setLayoutParams(lp);
    }
}
