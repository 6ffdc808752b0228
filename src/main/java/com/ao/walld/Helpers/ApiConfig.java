package com.ao.walld.Helpers;

import com.ao.walld.R;

/**
 * The app's constants. The server addresses are settings: each is read from a system property
 * (walld.server for all of them, or one property each), so that each run can point them at
 * its own server.
 */
public class ApiConfig {

    public static String server = System.getProperty("walld.server", "http://localhost:8080/");

    public static String baseUrl = System.getProperty("walld.baseUrl", server + "api/");
    public static String imageBaseUrl = System.getProperty("walld.imageBaseUrl", server);
    public static String imageUrl = imageBaseUrl;
    public static String audioBaseUrl = System.getProperty("walld.audioBaseUrl", server);
    public static String BASE_URL = audioBaseUrl;
    public static String storePageUrl = System.getProperty("walld.storePageUrl", server + "store/details?id=");
    public static String moreAppsUrl = System.getProperty("walld.moreAppsUrl", server + "store/developer");

    public static String storageDirName = "Walld";
    public static String RINGTONE_DIR = storageDirName + "/Ringtones";
    public static String songFolder = RINGTONE_DIR;
    public static String ringtoneDirName = RINGTONE_DIR;

    public static boolean adsEnabled = true;
    public static boolean useAdMob = true;
    public static boolean useGoogleAds = true;
    public static String adUnitId = "ca-app-pub-unit";
    public static String bannerPlacementId = "banner-placement";
    public static String facebookPlacementId = "native-placement";
    public static String fbPlacementId = bannerPlacementId;

    public static Integer[] smileyImages = {
            R.drawable.smiley1, R.drawable.smiley2, R.drawable.smiley3, R.drawable.smiley4,
            R.drawable.smiley5, R.drawable.smiley6, R.drawable.smiley7, R.drawable.smiley8,
            R.drawable.smiley9, R.drawable.smiley10, R.drawable.smiley11, R.drawable.smiley12};
}
