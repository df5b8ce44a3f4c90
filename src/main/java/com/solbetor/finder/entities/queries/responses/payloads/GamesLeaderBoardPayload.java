/*
 * Leaderboard reply: the boards the user can pick from as LeaderboardData entries, the rows of the
 * initial board in the nested LeaderBoard, and the Paging for those rows. All three are read-only
 * and filled by parsing, and each board entry names the game schedule it ranks.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.games.LeaderBoardItem;
import com.solbetor.finder.entities.promotions.Paging;

import java.util.List;

public class GamesLeaderBoardPayload extends BasePayload {

    private List<LeaderboardData> availableLeaderBoards;
    private LeaderBoard initialLeaderBoard;
    private Paging paging;

    public List<LeaderboardData> getAvailableLeaderBoards() {
        return availableLeaderBoards;
    }

    public LeaderBoard getInitialLeaderBoard() {
        return initialLeaderBoard;
    }

    public Paging getPaging() {
        return paging;
    }

    /**
     * The rows of the page served.
     */
    public static class LeaderBoard {

        private List<LeaderBoardItem> items;

        public List<LeaderBoardItem> getItems() {
            return items;
        }
    }
}
