/*
 * Read-only outcome of one pop; which of credits or prizeSlot is meaningful depends on type, so
 * read type first, e.g. type 2 uses prizeSlot and ignores credits.
 */
package com.solbetor.finder.entities.games;

/**
 * What one pop of a bubble card shows: type 1 credits, 2 a prize (by slot), 3 a free pop.
 */
public class PopBubbleOutcomes {

    private int type;
    private int credits;
    private int prizeSlot;

    public int getType() {
        return type;
    }

    public int getCredits() {
        return credits;
    }

    public int getPrizeSlot() {
        return prizeSlot;
    }
}
