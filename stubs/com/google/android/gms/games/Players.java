// Stand-in for Google Play Games services (a sign-in service), which no registry here serves.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/** Looks up the player of a client. */
public class Players {
    /** The player of the client, or null when the client is not connected. */
    public Player getCurrentPlayer(GoogleApiClient client) {
        if (!client.isConnected()) {
            return null;
        }
        String name = client.getDisplayName();
        return () -> name;
    }
}
