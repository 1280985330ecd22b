// Stand-in for the BaseGameUtils GameHelper of Google Play Games services (a sign-in service),
// which no registry here serves.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/** Signs a stand-in player in and out and owns the games client. */
public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    /** Display name of the stand-in player. */
    static final String PLAYER_NAME = "Stand-in Player";

    /** Whether the user has authorised this app in this process, as the service remembers it. */
    private static boolean authorised;

    /** Told when a sign-in attempt ends. */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient client = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean connectOnStart = true;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
    }

    /** Connects silently when the user authorised before, else reports a failed sign-in. */
    public void onStart(Activity activity) {
        if (!connectOnStart) {
            return;
        }
        if (authorised) {
            client.connect(PLAYER_NAME);
            listener.onSignInSucceeded();
        } else {
            listener.onSignInFailed();
        }
    }

    /** Disconnects; the authorisation is kept. */
    public void onStop() {
        client.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }

    /** Signs the stand-in player in and reports success at once. */
    public void beginUserInitiatedSignIn() {
        authorised = true;
        client.connect(PLAYER_NAME);
        listener.onSignInSucceeded();
    }

    /** Disconnects and forgets the authorisation. */
    public void signOut() {
        authorised = false;
        client.disconnect();
    }

    public boolean isSignedIn() {
        return client.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return client;
    }
}
