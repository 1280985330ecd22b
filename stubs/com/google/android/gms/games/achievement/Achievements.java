// Stand-in for Google Play Games services (a sign-in service), which no registry here serves.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

/** Achievements kept in memory for the running process. */
public class Achievements {
    /** Ids of the achievements unlocked so far. */
    public final Set<String> unlocked = new HashSet<>();

    public void unlock(GoogleApiClient client, String id) {
        unlocked.add(id);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
