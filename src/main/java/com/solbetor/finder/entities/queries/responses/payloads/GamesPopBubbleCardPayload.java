/*
 * Read-only result of playing one bubble card, filled by parsing; the outcome fields decide
 * whether bubbles can be popped, and the award fields say what the card gives.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.games.PopBubbleOutcomes;

import java.util.List;

/**
 * One bubble card: playOutcome 1 or 2 lets the bubbles be popped (any other shows the outcome
 * message), the outcome of each pop in order, and what the card awards.
 */
public class GamesPopBubbleCardPayload extends BasePayload {

    private int playOutcome;
    /**
     * Title and text shown when playOutcome is neither 1 nor 2.
     */
    private String playOutcomeMessageTitle;
    private String playOutcomeMessage;
    /**
     * One entry per pop, in pop order, so the first entry belongs to the first bubble popped.
     */
    private List<PopBubbleOutcomes> popOutcomes;
    private int awardedCredits;
    private int awardedPrizeSlot;
    private boolean askForLeaderBoardName;

    public int getPlayOutcome() {
        return playOutcome;
    }

    public String getPlayOutcomeMessageTitle() {
        return playOutcomeMessageTitle;
    }

    public String getPlayOutcomeMessage() {
        return playOutcomeMessage;
    }

    public List<PopBubbleOutcomes> getPopOutcomes() {
        return popOutcomes;
    }

    public int getAwardedCredits() {
        return awardedCredits;
    }

    public int getAwardedPrizeSlot() {
        return awardedPrizeSlot;
    }

    public boolean isAskForLeaderBoardName() {
        return askForLeaderBoardName;
    }
}
