// Stand-in for the maker's in-house ad library (not to be had here): hears what its ad does.
package com.solritia.appacheads;

public interface SolriTiaAdsListener {
    void onAdLoaded();

    void onFailed();

    void onAdClosed();
}
