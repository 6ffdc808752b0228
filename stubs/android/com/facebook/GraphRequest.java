/*
 * Stand-in for the Facebook Login SDK (not served): no network; login gives back the account named
 * by the system property walld.facebook.account ("Display Name <email>"), unset it fails.
 * newMeRequest answers, on the main thread, {"id","name","email"} of that account (only the
 * "fields" asked for, id and name by default), or a null object when the setting is unset.
 * The account has no picture: a "picture" field asked for is left out of the answer.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** The real one returns its GraphRequestAsyncTask; nobody here reads it. */
    public void executeAsync() {
        final JSONObject me = me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse());
                }
            }
        });
    }

    private JSONObject me() {
        String value = System.getProperty("walld.facebook.account");
        int open = value == null ? -1 : value.indexOf('<');
        int close = value == null ? -1 : value.lastIndexOf('>');
        if (open < 0 || close < open) {
            return null;
        }
        String email = value.substring(open + 1, close).trim();
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        me.put("id", accessToken.getUserId());
                        break;
                    case "name":
                        me.put("name", value.substring(0, open).trim());
                        break;
                    case "email":
                        me.put("email", email);
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }
}
