/*
 * Stand-in for Google sign-in / Google Play services (not served): no network, no accounts yet;
 * a client "connects" at once and signOut always succeeds, its result delivered on the main thread.
 */
package com.google.android.gms.auth.api.signin;

/** The options of Auth.GOOGLE_SIGN_IN_API; the stand-in has none. */
public class GoogleSignInOptions {
}
