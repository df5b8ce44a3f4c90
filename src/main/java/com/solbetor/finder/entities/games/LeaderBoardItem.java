/*
 * Read-only row data; rank is stored as received rather than derived from list position, and
 * currentUser flags the row belonging to the signed-in user.
 */
package com.solbetor.finder.entities.games;

/**
 * One row of a leaderboard page.
 */
public class LeaderBoardItem {

    private int rank;
    private String name;
    private int credits;
    private boolean currentUser;

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public int getCredits() {
        return credits;
    }

    public boolean isCurrentUser() {
        return currentUser;
    }
}
