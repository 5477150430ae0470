package com.daltedex.module_idiomhero.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a repeated tap: a click within 500 ms of the last one let through
 * does nothing. Subclasses handle the clicks that pass in onSingleClick.
 */
public abstract class CustomClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500;

    // One interval back, so the first click always passes, even on a clock that has just started.
    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);
}
