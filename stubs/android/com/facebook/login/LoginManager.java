/*
 * Stand-in for the Facebook Login SDK (not served): no network; login gives back the account named
 * by the system property walld.facebook.account ("Display Name <email>"), unset it fails.
 * logInWithReadPermissions answers the registered callback on the main thread: onSuccess with the
 * token "token-" + email, or onError(FacebookException("no account")). logOut forgets nothing
 * because the stand-in keeps no session.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        String value = System.getProperty("walld.facebook.account");
        int open = value == null ? -1 : value.indexOf('<');
        int close = value == null ? -1 : value.lastIndexOf('>');
        final String email = open < 0 || close < open ? null : value.substring(open + 1, close).trim();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (email == null) {
                    target.onError(new FacebookException("no account"));
                    return;
                }
                String userId = Long.toString(email.hashCode() & 0xffffffffL);
                AccessToken token = new AccessToken("token-" + email, "walld", userId);
                target.onSuccess(new LoginResult(token, new HashSet<>(permissions), Collections.<String>emptySet()));
            }
        });
    }

    public void logOut() {
    }
}
