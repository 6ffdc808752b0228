/*
 * Stand-in for the Google Mobile Ads SDK (not served): it loads no ads. Every load ends with the
 * ad listener, if any, hearing onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) on the main thread;
 * the ad views stay empty.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
