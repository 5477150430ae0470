package com.daltedex.module_idiomhero.benefit.newtimelimit;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.module_idiomhero.utils.DensityUtil;

/**
 * Even gaps around the cells of a grid: columnSpace dp between columns, rowSpace dp between rows.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mColumnSpace;
    private final int mRowSpace;

    public GridSpaceItemDecoration(int columnSpace, int rowSpace) {
        mColumnSpace = DensityUtil.dp2px(columnSpace);
        mRowSpace = DensityUtil.dp2px(rowSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mColumnSpace / 2, mRowSpace / 2, mColumnSpace / 2, mRowSpace / 2);
    }
}
