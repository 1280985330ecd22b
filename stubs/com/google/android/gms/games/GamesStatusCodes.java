// Stand-in for Google Play Games services (a sign-in service), which no registry here serves.
package com.google.android.gms.games;

/** Status codes of the games service. */
public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;

    private GamesStatusCodes() {
    }
}
