package com.daltedex.module_idiomhero.crosswords.base;

import android.support.v4.app.Fragment;

/**
 * Base of the module's fragments: onFragmentVisible() runs each time the fragment is resumed while
 * the user can see it, and isVisible tells whether it is in that state now.
 */
public class IdiomheroBaseFragment extends Fragment {
    protected boolean isVisible;

    /**
     * Called when the fragment becomes visible to the user while resumed.
     */
    public void onFragmentVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            isVisible = true;
            onFragmentVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }
}
