package com.daltedex.dialer.base.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the maker's view holder base (not available): a ViewHolder that binds one item.
 */
public abstract class HolderBase extends RecyclerView.ViewHolder {

    public HolderBase(View itemView) {
        super(itemView);
    }

    public abstract void bindHolder(Object data);
}
