// Stand-in for the Google ads consent SDK's ConsentStatus.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
