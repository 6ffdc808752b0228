/*
 * Stand-in for the Google Mobile Ads SDK (not served): it loads no ads. Every load ends with the
 * ad listener, if any, hearing onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) on the main thread;
 * the ad views stay empty.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
