/*
 * Stand-in for the Facebook Audience Network SDK (not served): it loads no ads. Every load ends
 * with the listener hearing AdError.NO_FILL on the main thread; the ad views stay empty.
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
