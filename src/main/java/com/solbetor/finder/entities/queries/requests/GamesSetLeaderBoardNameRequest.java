/*
 * Games request carrying one string, the new leaderboard name; it stays null unless setNewName is
 * called.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

public class GamesSetLeaderBoardNameRequest extends GamesRequest {

    private String newName;

    public GamesSetLeaderBoardNameRequest(Context context) {
        super(context);
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }
}
