/*
 * Games request for a spin carrying the bet, the prize set id as a string, and the resulting
 * balance.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

/**
 * One spin: the credits bet and the balance the device holds after the bet.
 */
public class GamesSpinAndWinSpinRequest extends GamesRequest {

    private int betCredits;
    private String prizeSetId;
    /**
     * Already net of the bet: a balance of 100 with a bet of 5 is sent as 95, not 100.
     */
    private int creditsAfterBet;

    public GamesSpinAndWinSpinRequest(Context context) {
        super(context);
    }

    public void setBetCredits(int betCredits) {
        this.betCredits = betCredits;
    }

    public void setPrizeSetId(String prizeSetId) {
        this.prizeSetId = prizeSetId;
    }

    public void setCreditsAfterBet(int creditsAfterBet) {
        this.creditsAfterBet = creditsAfterBet;
    }
}
