/*
 * Captures GamesPopBubbleCardResponse as a Gson type for PopBubbleCardTask to report as its
 * response type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.GamesPopBubbleCardResponse;
import com.google.gson.reflect.TypeToken;

class PopBubbleCardTypeToken extends TypeToken<GamesPopBubbleCardResponse> {
    final PopBubbleCardTask task;

    PopBubbleCardTypeToken(PopBubbleCardTask task) {
        this.task = task;
    }
}
