/*
 * Read-only result of one spin, filled by parsing: the spin and win outcome codes, the credits
 * won, the resulting reel state and the winning prize slot.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.games.ReelState;

/**
 * Result of one spin: spinOutcome 0 shows the message, 3 reloads the prizes, 4 asks to sync the
 * credits; winOutcome 2 is a prize win, in prize slot winningPrizeSlot (counted from 1).
 */
public class GamesSpinAndWinSpinPayload extends BasePayload {

    private int spinOutcome;
    private int winOutcome;
    private int prizeCredits;
    private ReelState reelState;
    /**
     * Counted from 1, so a zero-based index is winningPrizeSlot - 1, e.g. slot 1 is index 0; it is
     * meaningful only when winOutcome is 2.
     */
    private int winningPrizeSlot;
    private boolean askForLeaderBoardName;

    public int getSpinOutcome() {
        return spinOutcome;
    }

    public int getWinOutcome() {
        return winOutcome;
    }

    public int getPrizeCredits() {
        return prizeCredits;
    }

    public ReelState getReelState() {
        return reelState;
    }

    public int getWinningPrizeSlot() {
        return winningPrizeSlot;
    }

    public boolean isAskForLeaderBoardName() {
        return askForLeaderBoardName;
    }
}
