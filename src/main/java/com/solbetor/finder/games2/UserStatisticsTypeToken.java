/*
 * Captures GamesUserStatisticsResponse as a Gson type for UserStatisticsTask to report as its
 * response type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.GamesUserStatisticsResponse;
import com.google.gson.reflect.TypeToken;

class UserStatisticsTypeToken extends TypeToken<GamesUserStatisticsResponse> {
    final UserStatisticsTask task;

    UserStatisticsTypeToken(UserStatisticsTask task) {
        this.task = task;
    }
}
