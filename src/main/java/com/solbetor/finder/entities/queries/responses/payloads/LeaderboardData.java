/*
 * One selectable leaderboard entry in GamesLeaderBoardPayload; unlike the payloads it does not
 * extend BasePayload, being only an element of a list.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

/**
 * A leaderboard the user can choose: the game schedule it ranks and whether it is the one shown.
 */
public class LeaderboardData {

    private String name;
    private boolean selected;
    private int gameScheduleId;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getGameScheduleId() {
        return gameScheduleId;
    }
}
