package com.daltedex.module_idiomhero.commercial.listener;

/**
 * What a reward video reports to the screen that asked for it (see RewardVideoAdHelper).
 */
public interface IVideoRewardCallback {
    /**
     * No more videos may be shown today.
     */
    void onVideoFull();

    void onVideoComplete();

    /**
     * No ad was filled, or the video could not be played.
     */
    void onVideoFailed();

    /**
     * The video was closed; the reward is granted here.
     */
    void onVideoClosed();
}
