// Stand-in for Google Mobile Ads' AdRequest (no targeting: there is no ad network here).
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest() {
    }
}
