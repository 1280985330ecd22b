// Stand-in for Google Play Games services (a sign-in service), which no registry here serves.
package com.google.android.gms.games.leaderboard;

/** Time span and collection constants for leaderboard queries. */
public final class LeaderboardVariant {
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_PUBLIC = 0;

    private LeaderboardVariant() {
    }
}
