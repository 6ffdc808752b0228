/*
 * Stand-in for the Facebook Login SDK (not served): no network; login gives back the account named
 * by the system property walld.facebook.account ("Display Name <email>"), unset it fails.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
