package com.daltedex.dialer.base.ui;

import android.support.v7.widget.RecyclerView;

import com.daltedex.dialer.base.ui.holder.HolderBase;

/**
 * Stand-in for the maker's list adapter base (not available): a RecyclerView adapter over
 * {@link HolderBase}, with an {@link #onDestroy()} hook the owner calls when its screen goes away.
 */
public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<HolderBase> {

    /**
     * Subclasses release what they hold (ads, subscriptions) here.
     */
    public void onDestroy() {
    }
}
