/*
 * Stand-in for the Google Mobile Ads SDK (not served): it loads no ads. Every load ends with the
 * ad listener, if any, hearing onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) on the main thread;
 * the ad views stay empty.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /** The one size the app's ad views ask for. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
