/*
 * Stores the signed-in user's login flag, id, name, email, image and token in one
 * shared-preferences file through static getters and setters. A SessionManager must be constructed
 * before any of them runs, since prefs() reads the static context; AppController does this in
 * onCreate.
 */
package com.ao.walld.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in the shared preferences "appname_prefs". The context is static, so
 * the getters and setters work anywhere once one SessionManager has been made.
 */
public class SessionManager {

    public static final String PREFS = "appname_prefs";
    public static Context context;
    /** The activity that opened the favourites screen. */
    public static Context activityContext;

    public SessionManager(Context context) {
        // The application context is kept instead of the one passed in, so the static field never
        // holds an activity; each new SessionManager overwrites it.
        SessionManager.context = context.getApplicationContext();
    }

    public static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(PREFS, 0);
    }

    private static String get(String key) {
        // A key that was never set reads as the empty string, so these getters do not return null.
        return prefs().getString(key, "");
    }

    private static void set(String key, String value) {
        // apply() updates the in-memory values at once and writes them to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean isLoggedIn() {
        return prefs().getBoolean("ISLOGGEDIN", false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        prefs().edit().putBoolean("ISLOGGEDIN", loggedIn).apply();
    }

    public static String getUserId() { return get("USERID"); }

    public static void setUserId(String id) { set("USERID", id); }

    public static String getUserName() { return get("USERNAME"); }

    public static void setUserName(String name) { set("USERNAME", name); }

    public static String getUserEmail() { return get("USEREMAIL"); }

    public static String getEmail() { return getUserEmail(); }

    public static void setUserEmail(String email) { set("USEREMAIL", email); }

    public static String getUserImage() { return get("USERIMAGE"); }

    public static String getProfileImage() { return getUserImage(); }

    public static void setUserImage(String image) { set("USERIMAGE", image); }

    public static void setProfileImage(String image) { setUserImage(image); }

    public static void setUserToken(String token) { set("USERTOKEN", token); }

    public static void clear() {
        // Removes every key, including the login flag, so isLoggedIn turns false and each string
        // getter returns the empty string.
        prefs().edit().clear().apply();
    }
}
