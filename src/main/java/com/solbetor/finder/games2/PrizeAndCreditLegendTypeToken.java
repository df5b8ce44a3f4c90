/*
 * Captures GamesPrizeAndCreditLegendResponse as a Gson type for every PrizeAndCreditLegendBaseTask
 * subclass to report as its response type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.GamesPrizeAndCreditLegendResponse;
import com.google.gson.reflect.TypeToken;

class PrizeAndCreditLegendTypeToken extends TypeToken<GamesPrizeAndCreditLegendResponse> {
    final PrizeAndCreditLegendBaseTask task;

    PrizeAndCreditLegendTypeToken(PrizeAndCreditLegendBaseTask task) {
        this.task = task;
    }
}
