/*
 * Runs when the application starts: it stores itself as the static instance and constructs a
 * SessionManager, so SessionManager's static calls work from then on. Volley requests are tagged
 * with TAG and added to the queue that VolleySingleton keeps for this context.
 */
package com.ao.walld.Utilities;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ao.walld.Helpers.SessionManager;

import app.walld.core.network.VolleySingleton;

/** The application: holds the Volley request queue and the session. */
public class AppController extends Application {

    public static final String TAG = "AppController";
    public static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new SessionManager(this);
    }

    public static synchronized AppController getInstance() {
        // Stays null until onCreate has run.
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return VolleySingleton.getInstance(this).getRequestQueue();
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Every request added here gets the same tag.
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    public void trackEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public void clearSession(Context context) {
        // Points the session at the given context again before removing every stored key.
        new SessionManager(context);
        SessionManager.clear();
    }
}
