// Stand-in for Google Play Games services (a sign-in service), which no registry here serves.
package com.google.android.gms.games.leaderboard;

/** A player's score on a leaderboard. */
public interface LeaderboardScore {
    long getRawScore();
}
