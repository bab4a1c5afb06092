// Stand-in for the Google ads consent SDK's ConsentInfoUpdateListener.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** The consent status is known. */
    void a(ConsentStatus consentStatus);

    /** The update failed. */
    void a(String reason);
}
