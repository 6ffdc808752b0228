/*
 * Stand-in for Google sign-in / Google Play services (not served): no network; a client "connects"
 * at once, signOut always succeeds (its result delivered on the main thread), and sign-in gives back
 * the account named by the system property walld.google.account ("Display Name <email>"); unset,
 * sign-in fails.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    /** The setting naming the account that sign-in gives back: "Display Name <email>". */
    private static final String ACCOUNT_PROPERTY = "walld.google.account";

    /** GoogleSignInStatusCodes.SIGN_IN_FAILED. */
    private static final int SIGN_IN_FAILED = 12500;

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        /** No sign-in screen exists; the caller starts this for a result and the result is read from the setting. */
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        /** The account named by the setting, whatever the data intent holds; unset (or not "Name <email>"), a failure. */
        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String value = System.getProperty(ACCOUNT_PROPERTY);
            int open = value == null ? -1 : value.indexOf('<');
            int close = value == null ? -1 : value.lastIndexOf('>');
            if (open < 0 || close < open) {
                return new GoogleSignInResult(null, new Status(SIGN_IN_FAILED));
            }
            String name = value.substring(0, open).trim();
            String email = value.substring(open + 1, close).trim();
            GoogleSignInAccount account = new GoogleSignInAccount(name, email, "token-" + email, null);
            return new GoogleSignInResult(account, new Status(Status.SUCCESS));
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<>(new Status(Status.SUCCESS));
        }
    };

    private Auth() {
    }
}
