// Stand-in for the Google ads consent SDK's ConsentInformation: keeps the user's answer locally, no server.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance;
    private final Context context;
    private final SharedPreferences prefs;
    private boolean inEea;

    private ConsentInformation(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    /** One instance per application context. */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new ConsentInformation(app);
        return instance;
    }

    /** Test device id: nothing to tell a server here. */
    public void addTestDevice(String testDeviceId) {
    }

    /** Reports the stored status (UNKNOWN until the user answered) on the main thread. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name())));
            }
        });
    }

    /** Whether the user is in the EEA (false unless set). */
    public boolean isRequestLocationInEeaOrUnknown() {
        return inEea;
    }

    /** Stores the user's answer. */
    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).apply();
    }

    public void setInEea(boolean inEea) {
        this.inEea = inEea;
    }
}
