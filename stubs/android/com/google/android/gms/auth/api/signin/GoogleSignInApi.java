/*
 * Stand-in for Google sign-in / Google Play services (not served): no network; a client "connects"
 * at once, signOut always succeeds (its result delivered on the main thread), and sign-in gives back
 * the account named by a setting (see Auth) walld.google.account ("Display Name <email>"); unset,
 * sign-in fails.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    PendingResult<Status> signOut(GoogleApiClient client);
}
