package com.daltedex.dialer.commercial.strategy.interfaces;

import com.daltedex.ads.platform.AD;

import java.util.List;

/**
 * Stand-in for the maker's ad SDK (not available): receives the ads a fetch filled, on the main
 * thread; the list is empty when nothing was filled.
 */
public interface IAdView {
    void renderAd(List<AD> adList);
}
