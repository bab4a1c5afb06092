// Stand-in for Google Mobile Ads' AdListener: ad callbacks with empty bodies.
package com.google.android.gms.ads;

public class AdListener {
    /** The ad was closed. */
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void onAdLoaded() {
    }

    /** The ad opened. */
    public void onAdOpened() {
    }
}
