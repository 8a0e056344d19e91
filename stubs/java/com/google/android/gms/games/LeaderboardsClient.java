// Stand-in for Google Play Games services' LeaderboardsClient. It keeps the scores submitted, for the
// run, and its leaderboard intent carries them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    private static final Map<String, List<Long>> scores = new HashMap<>();

    public void submitScore(String leaderboardId, long score) {
        synchronized (scores) {
            if (!scores.containsKey(leaderboardId)) scores.put(leaderboardId, new ArrayList<Long>());
            scores.get(leaderboardId).add(score);
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD");
        intent.putExtra("leaderboard_id", leaderboardId);
        synchronized (scores) {
            intent.putExtra("scores", String.valueOf(scores.get(leaderboardId)));
        }
        return new Task<>(intent);
    }
}
