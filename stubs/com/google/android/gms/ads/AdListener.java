// Stand-in for Google Mobile Ads' AdListener: ad callbacks with empty bodies.
package com.google.android.gms.ads;

public class AdListener {
    /** The ad was closed. */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void d() {
    }

    /** The ad opened. */
    public void e() {
    }
}
