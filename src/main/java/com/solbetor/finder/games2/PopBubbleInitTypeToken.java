/*
 * Captures GamesPopBubbleInitResponse as a Gson type for PopBubbleInitTask to report as its
 * response type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.GamesPopBubbleInitResponse;
import com.google.gson.reflect.TypeToken;

class PopBubbleInitTypeToken extends TypeToken<GamesPopBubbleInitResponse> {
    final PopBubbleInitTask task;

    PopBubbleInitTypeToken(PopBubbleInitTask task) {
        this.task = task;
    }
}
