/*
 * Stand-in for Google sign-in / Google Play services (not served): no network, no accounts yet;
 * a client "connects" at once and signOut always succeeds, its result delivered on the main thread.
 */
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
