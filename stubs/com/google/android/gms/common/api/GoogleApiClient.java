// Stand-in for Google Play Games services (a sign-in service), which no registry here serves.
package com.google.android.gms.common.api;

/** The connection to the games service, with the signed-in player's display name. */
public class GoogleApiClient {
    private boolean connected;
    private String displayName;

    /** Connects as the player with the given display name. */
    public void connect(String displayName) {
        this.displayName = displayName;
        this.connected = true;
    }

    public void disconnect() {
        connected = false;
        displayName = null;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The signed-in player's display name, or null when not connected. */
    public String getDisplayName() {
        return displayName;
    }
}
