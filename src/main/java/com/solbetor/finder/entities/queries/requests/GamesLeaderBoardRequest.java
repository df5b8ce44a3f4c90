/*
 * Asks for one leaderboard page for a game schedule, choosing the ranking period with
 * typeOfLeaderBoard. All four fields are write-only and default to 0 or false.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

/**
 * A leaderboard page; typeOfLeaderBoard 1 is monthly, 2 all-time. Page 0 with
 * returnCurrentUsersPage asks for the page that holds the user.
 */
public class GamesLeaderBoardRequest extends GamesRequest {

    private int pageNumber;
    private int gameScheduleId;
    private boolean returnCurrentUsersPage;
    /**
     * Left at 0 it matches neither 1 nor 2, so callers must always set it.
     */
    private int typeOfLeaderBoard;

    public GamesLeaderBoardRequest(Context context) {
        super(context);
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setGameScheduleId(int gameScheduleId) {
        this.gameScheduleId = gameScheduleId;
    }

    public void setReturnCurrentUsersPage(boolean returnCurrentUsersPage) {
        this.returnCurrentUsersPage = returnCurrentUsersPage;
    }

    public void setTypeOfLeaderBoard(int typeOfLeaderBoard) {
        this.typeOfLeaderBoard = typeOfLeaderBoard;
    }
}
