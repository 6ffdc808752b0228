/*
 * Stand-in for Google sign-in / Google Play services (not served): the outcome of a sign-in, as
 * Auth.GoogleSignInApi.getSignInResultFromIntent gives it; no network.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult implements Result {

    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    /** The account when isSuccess(), else null. */
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
