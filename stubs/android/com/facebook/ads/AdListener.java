/*
 * Stand-in for the Facebook Audience Network SDK (not served): it loads no ads. Every load ends
 * with the listener hearing AdError.NO_FILL on the main thread; the ad views stay empty.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
