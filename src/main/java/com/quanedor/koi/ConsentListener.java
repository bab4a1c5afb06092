/*
 * Single no-argument callback signalling that a consent result is ready.
 */
package com.quanedor.koi;

public interface ConsentListener {
    void onConsentResult();
}
