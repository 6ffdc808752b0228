package com.ao.walld;

import android.content.Context;
import android.util.Log;

import com.ao.walld.Helpers.ApiConfig;

/**
 * Counts the user's taps on items and, while ads are enabled, logs a request for a full-screen ad
 * on every fifth one.
 */
public class AdHelper {

    public static int clicks = 0;

    public static void showAd(Context context) {
        clicks++;
        if (ApiConfig.adsEnabled && clicks % 5 == 0) {
            Log.d("AdHelper", "interstitial requested by " + context.getClass().getSimpleName());
        }
    }

    public static void handleClick(Context context) { showAd(context); }

    public static void onItemClick(Context context) { showAd(context); }

    public static void show(Context context) { showAd(context); }

    public static void trackClick(Context context) { showAd(context); }

    public static void loadAd(Context context) { showAd(context); }
}
