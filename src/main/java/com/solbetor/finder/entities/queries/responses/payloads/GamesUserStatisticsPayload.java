/*
 * User statistics reply: the user's leaderboard name and a nested Statistics holding one Row per
 * game type. Only the leaderboard name has a setter, so it can be replaced after parsing while the
 * rows stay as received.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.rewards.Row;

import java.util.List;

public class GamesUserStatisticsPayload extends BasePayload {

    private String leaderBoardName;
    private Statistics statistics;

    public String getLeaderBoardName() {
        return leaderBoardName;
    }

    public void setLeaderBoardName(String leaderBoardName) {
        this.leaderBoardName = leaderBoardName;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    /**
     * The statistics groups, one row per game type.
     */
    public static class Statistics {

        private List<Row> rows;

        public List<Row> getRows() {
            return rows;
        }
    }
}
