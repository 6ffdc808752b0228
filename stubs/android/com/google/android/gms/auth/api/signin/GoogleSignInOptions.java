/*
 * Stand-in for Google sign-in / Google Play services (not served): no network; a client "connects"
 * at once, signOut always succeeds (its result delivered on the main thread), and sign-in gives back
 * the account named by the system property walld.google.account ("Display Name <email>"); unset,
 * sign-in fails.
 */
package com.google.android.gms.auth.api.signin;

/** The options of Auth.GOOGLE_SIGN_IN_API; the stand-in has none. */
public class GoogleSignInOptions {
}
