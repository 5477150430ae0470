/*
 * Builds the cell in code as a vertical pair of white text lines, the level number above a smaller
 * state label, and rewrites both lines and the selected state on every bind, so a reused cell
 * keeps nothing from an earlier bind.
 */
package com.daltedex.module_idiomhero.benefit.newtimelimit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

/**
 * One level cell: the level, "已领取" once claimed, "双倍" on a double level. Claimed cells are
 * selected; the adapter enables the claimable ones.
 */
public class LevelItemView extends LinearLayout {

    private TextView mLevelTv;
    private TextView mStateTv;

    public LevelItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.benefit_level_item_bg);
        mLevelTv = new TextView(context);
        mLevelTv.setTextColor(Color.WHITE);
        // Text sizes are in sp (12 for the level, 9 for the state), so both follow the user's font
        // scale.
        mLevelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(mLevelTv);
        mStateTv = new TextView(context);
        mStateTv.setTextColor(Color.WHITE);
        mStateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        addView(mStateTv);
    }

    /**
     * hasFinished is checked first, so a claimed cell reads 已领取 even when canReward is also true.
     * For example, level 14 (double), not claimed but claimable, gives "14关" over "双倍领取". The same
     * level when not claimable shows only "双倍", and a plain level that is not claimable gets an
     * empty state line.
     */
    public void bind(boolean hasFinished, int level, boolean isDouble, boolean canReward) {
        mLevelTv.setText(String.format("%s关", level));
        setSelected(hasFinished);
        if (hasFinished) {
            mStateTv.setText("已领取");
        } else if (canReward) {
            mStateTv.setText(isDouble ? "双倍领取" : "领取");
        } else {
            mStateTv.setText(isDouble ? "双倍" : "");
        }
    }
}
