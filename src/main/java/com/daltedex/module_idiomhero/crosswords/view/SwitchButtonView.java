/*
 * Builds a row of equal-width tabs from the TABS labels and keeps one of them marked as selected.
 * Each tab's click handler holds its own index: it repaints every tab through select and then
 * passes that index to the listener. select is the only place where the tabs' selected state and
 * colours change.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Three tabs side by side: role (0), background (1) and level page (2). A tap selects its tab and
 * tells the listener; setDefaultTab only selects.
 */
public class SwitchButtonView extends LinearLayout {
    private static final String[] TABS = {"人物", "背景", "答题页"};

    /**
     * One TextView per label, in the same order, so an index into TABS is also a tab position.
     */
    private final TextView[] mTabs = new TextView[TABS.length];
    private OnSelectedListener mListener;

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TABS.length; i++) {
            // A final copy of the loop index for the click handler to capture, so the listener
            // always gets 0, 1 or 2.
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(TABS[i]);
            tab.setGravity(Gravity.CENTER);
            // Padding is given in pixels, not dp.
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    // Taps made before setOnSelectedListener only change the look.
                    if (mListener != null) {
                        mListener.onSelected(position);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row's width evenly among the three tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mTabs[i] = tab;
        }
        // Tab 0 starts selected, and nothing is reported because no listener can be set yet.
        select(0);
    }

    public void setDefaultTab(int position) {
        select(position);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // A position outside 0 to 2 leaves every tab unselected instead of failing.
            boolean selected = i == position;
            mTabs[i].setSelected(selected);
            mTabs[i].setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            mTabs[i].setBackgroundColor(selected ? 0xFFC0392B : 0xFFF5DEB3);
        }
    }

    public interface OnSelectedListener {
        void onSelected(int position);
    }
}
