/*
 * Games request carrying the current credit balance and a prize set id, which is a string rather
 * than a number; both keep their defaults until set.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

public class GamesPopBubbleCardRequest extends GamesRequest {

    private int currentCredits;
    private String prizeSetId;

    public GamesPopBubbleCardRequest(Context context) {
        super(context);
    }

    public void setCurrentCredits(int currentCredits) {
        this.currentCredits = currentCredits;
    }

    public void setPrizeSetId(String prizeSetId) {
        this.prizeSetId = prizeSetId;
    }
}
