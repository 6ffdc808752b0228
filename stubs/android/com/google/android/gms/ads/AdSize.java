/*
 * Stand-in for the Google Mobile Ads SDK (not served): it loads no ads. Every load ends with the
 * ad listener, if any, hearing onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) on the main thread;
 * the ad views stay empty.
 */
package com.google.android.gms.ads;

public final class AdSize {

    // In the order the SDK declares them (the decompiled code names them a, b, c, ... g).
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
