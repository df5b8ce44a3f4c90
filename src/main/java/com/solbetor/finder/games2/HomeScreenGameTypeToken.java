/*
 * Captures GameByIdResponse as a Gson type for HomeScreenGameTask to report as its response type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.GameByIdResponse;
import com.google.gson.reflect.TypeToken;

class HomeScreenGameTypeToken extends TypeToken<GameByIdResponse> {
    final HomeScreenGameTask task;

    HomeScreenGameTypeToken(HomeScreenGameTask task) {
        this.task = task;
    }
}
