/*
 * Stand-in for Google sign-in / Google Play services (not served): no network, no accounts yet;
 * a client "connects" at once and signOut always succeeds, its result delivered on the main thread.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {

    public static final int SUCCESS = 0;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
