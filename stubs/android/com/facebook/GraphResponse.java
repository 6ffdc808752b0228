/*
 * Stand-in for the Facebook Login SDK (not served): no network; login gives back the account named
 * by the system property walld.facebook.account ("Display Name <email>"), unset it fails.
 * A response of the stand-in's GraphRequest; it carries nothing the app reads.
 */
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
