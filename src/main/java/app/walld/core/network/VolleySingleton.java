/*
 * Lazily creates one Volley RequestQueue on the first getInstance call and returns the same object
 * on every later call.
 */
package app.walld.core.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** One Volley request queue for the whole app. */
public class VolleySingleton {

    public static VolleySingleton instance;
    public RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        // The application context keeps the queue from holding the first caller's activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized stops concurrent first calls from building two queues; the context of later
     * calls is ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
