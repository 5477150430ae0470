package com.daltedex.dialer.commercial.strategy.interfaces;

/**
 * Stand-in for the maker's ad SDK (not available): what happens while a reward video is shown,
 * reported on the main thread.
 */
public interface IRwardAdListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoError();

    void onSkippedVideo();

    void onVideoComplete();
}
