// Stand-in for the Google ads consent SDK's ConsentInfoUpdateListener.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** The consent status is known. */
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    /** The update failed. */
    void onFailedToUpdateConsentInfo(String reason);
}
