/*
 * Stand-in for Google sign-in / Google Play services (not served): the signed-in account that
 * Auth.GoogleSignInApi builds from the setting walld.google.account; no network.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String displayName;
    private final String email;
    private final String idToken;
    private final Uri photoUrl;

    /** Stand-in only (the real class is built by the SDK itself). */
    public GoogleSignInAccount(String displayName, String email, String idToken, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    /** Null when the account has no picture (the stand-in's accounts have none). */
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
