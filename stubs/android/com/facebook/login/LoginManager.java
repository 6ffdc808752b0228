/*
 * Stand-in for the Facebook Login SDK (not served): no network, no accounts yet; logOut forgets
 * nothing because nobody is ever logged in through it.
 */
package com.facebook.login;

public class LoginManager {

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
    }
}
