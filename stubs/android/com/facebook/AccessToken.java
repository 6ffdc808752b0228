/*
 * Stand-in for the Facebook Login SDK (not served): no network; login gives back the account named
 * by the system property walld.facebook.account ("Display Name <email>"), unset it fails.
 * The token is "token-" + the account's email.
 */
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;

    /** Stand-in only (the real constructor also takes permissions and dates); the application id is not kept. */
    public AccessToken(String accessToken, String applicationId, String userId) {
        this.token = accessToken;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
