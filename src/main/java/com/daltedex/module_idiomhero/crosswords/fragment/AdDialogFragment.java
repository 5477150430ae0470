/*
 * Base dialog fragment that owns a rewarded-video ad helper for its whole life. The helper is
 * built in onCreate with the subclass's getTu value, and it is released in onDestroy. Helper
 * callbacks are forwarded to overridable no-op hooks, except video complete, which is ignored.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;

public abstract class AdDialogFragment extends DialogFragment {
    protected Context mContext;

    protected RewardVideoAdHelper mAdHelper;

    /**
     * Read once in onCreate, so it must not depend on views or state set up later.
     */
    protected abstract int getTu();

    protected void onVideoFull() {}

    protected void onVideoFailed() {}

    protected void onVideoClosed() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdHelper is set only in onCreate, so this assumes onCreate ran.
        mAdHelper.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdHelper = new RewardVideoAdHelper(getActivity(), getTu());
        mAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull() {
                AdDialogFragment.this.onVideoFull();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoFailed() {
                AdDialogFragment.this.onVideoFailed();
            }

            @Override
            public void onVideoClosed() {
                AdDialogFragment.this.onVideoClosed();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The fragment is added as a dialog through a transaction committed with state loss
        // allowed, so showing after the host saved its state does not throw.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

}
