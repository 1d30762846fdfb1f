// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): an empty request; no ad is served.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a load reports: no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
