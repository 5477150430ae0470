package com.daltedex.module_idiomhero.benefit.newtimelimit;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even gaps around the cells of a grid: columnSpace dp between columns, rowSpace dp between rows.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mColumnSpace;
    private final int mRowSpace;

    public GridSpaceItemDecoration(int columnSpace, int rowSpace) {
        mColumnSpace = columnSpace;
        mRowSpace = rowSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = dp(view, mColumnSpace) / 2;
        int row = dp(view, mRowSpace) / 2;
        outRect.set(column, row, column, row);
    }

    private static int dp(View view, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
