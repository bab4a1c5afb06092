// Stand-in for Google Mobile Ads' InterstitialAd: no network, a load just marks the ad loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded, loading;

    public InterstitialAd(Context context) {
    }

    /** Ad unit id: unused, nothing is requested. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** Load: reports loaded (onAdLoaded) on the main thread; never fails by itself. */
    public void loadAd(AdRequest request) {
        if (loading) return;
        loading = true;
        handler.post(new Runnable() {
            public void run() {
                loading = false;
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    /** Loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Loading. */
    public boolean isLoading() {
        return loading;
    }

    /** Show: there is no ad content, so it reports opened (onAdOpened) then closed (onAdClosed) on the main thread. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            }
        });
    }
}
