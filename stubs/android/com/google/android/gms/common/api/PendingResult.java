/*
 * Stand-in for Google sign-in / Google Play services (not served): no network; a client "connects"
 * at once, signOut always succeeds (its result delivered on the main thread), and sign-in gives back
 * the account named by the system property walld.google.account ("Display Name <email>"); unset,
 * sign-in fails.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A result that is already there; the callback hears it on the main thread. */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
