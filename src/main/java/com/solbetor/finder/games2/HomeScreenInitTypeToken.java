/*
 * Captures GamesInitResponse as a Gson type for HomeScreenInitTask to report as its response type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.GamesInitResponse;
import com.google.gson.reflect.TypeToken;

class HomeScreenInitTypeToken extends TypeToken<GamesInitResponse> {
    final HomeScreenInitTask task;

    HomeScreenInitTypeToken(HomeScreenInitTask task) {
        this.task = task;
    }
}
