/*
 * Captures GamesPrizeAndCreditLegendResponse as a Gson type; ActivePrizesTask calls getType() on a
 * new instance to report its response type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.GamesPrizeAndCreditLegendResponse;
import com.google.gson.reflect.TypeToken;

class ActivePrizesTypeToken extends TypeToken<GamesPrizeAndCreditLegendResponse> {
    final ActivePrizesTask task;

    ActivePrizesTypeToken(ActivePrizesTask task) {
        this.task = task;
    }
}
