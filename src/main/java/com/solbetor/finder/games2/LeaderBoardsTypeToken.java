/*
 * Captures GamesLeaderBoardResponse as a Gson type; LeaderBoardsTask and its subclass both use it
 * as their response type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.GamesLeaderBoardResponse;
import com.google.gson.reflect.TypeToken;

class LeaderBoardsTypeToken extends TypeToken<GamesLeaderBoardResponse> {
    final LeaderBoardsTask task;

    LeaderBoardsTypeToken(LeaderBoardsTask task) {
        this.task = task;
    }
}
