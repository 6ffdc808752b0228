/*
 * Stand-in for the Facebook Login SDK (not served): no network; login gives back the account named
 * by the system property walld.facebook.account ("Display Name <email>"), unset it fails.
 * The stand-in's LoginManager answers its callback itself, so there are no activity results to route.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
