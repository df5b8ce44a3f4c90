/*
 * Points the shared legend call at the PopBubble PrizeAndCreditLegend endpoint; request, id and
 * response type all come from PrizeAndCreditLegendBaseTask.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.GamesPrizesAndCreditsRequest;

public class PrizeAndCreditLegendTask extends PrizeAndCreditLegendBaseTask {

    public PrizeAndCreditLegendTask(Context context, ResponseListener listener, GamesPrizesAndCreditsRequest request) {
        super(context, listener, request);
    }

    @Override
    protected String postDelayedRequest() {
        return "/Services/MobileApp/Games/PopBubble/PrizeAndCreditLegend";
    }
}
