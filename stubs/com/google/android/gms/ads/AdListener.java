// Stand-in for Google Mobile Ads' AdListener (the SDK can't be had here): hears what an ad does.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
