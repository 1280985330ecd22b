// Stand-in for Google Play Games services (a sign-in service), which no registry here serves.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

/** Leaderboards kept in memory for the running process. */
public class Leaderboards {
    private final Map<String, Long> scores = new HashMap<>();

    /** The result of loading the current player's score. */
    public interface LoadPlayerScoreResult extends Result {
        /** The player's score, or null when none was submitted. */
        LeaderboardScore getScore();
    }

    /** Returns the score last submitted to this board in this process, or a null score. */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        Long value = scores.get(leaderboardId);
        LeaderboardScore score = value == null ? null : () -> value;
        Status status = new Status(GamesStatusCodes.STATUS_OK);
        return new PendingResult<>(new LoadPlayerScoreResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public LeaderboardScore getScore() {
                return score;
            }
        });
    }

    /** Stores the score for the board; the last submitted value wins. */
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }
}
