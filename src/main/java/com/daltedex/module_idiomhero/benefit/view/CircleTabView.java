/*
 * Dots are plain ImageViews held as this layout's children. render rebuilds them, and selectTab
 * marks one by its child position, so render must run before selectTab, and selectTab must run
 * again after each render.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.module_idiomhero.R;

/**
 * A row of page dots; the selected dot marks the page shown.
 */
public class CircleTabView extends LinearLayout {

    public CircleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Replaces the dots with count new ones, none selected.
     */
    public void render(int count) {
        removeAllViews();
        int size = DimentionUtil.getDimen(R.dimen.benefit_circle_tab_dot_size);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.benefit_circle_tab_dot);
            LayoutParams lp = new LayoutParams(size, size);
            // Half the dot size goes on each side, so neighbouring dots sit one dot size apart.
            // For example, a 10 px dot gets 5 px per side, which leaves 10 px between dots.
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            addView(dot, lp);
        }
    }

    /**
     * An index outside 0 to count-1, such as -1, leaves every dot unselected.
     */
    public void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
