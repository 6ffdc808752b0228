/*
 * Stand-in for the Facebook Login SDK (not served): no network; login gives back the account named
 * by the system property walld.facebook.account ("Display Name <email>"), unset it fails.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
