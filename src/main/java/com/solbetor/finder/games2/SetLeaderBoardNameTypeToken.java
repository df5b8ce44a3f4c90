/*
 * Captures EmptyResponse as a Gson type for SetLeaderBoardNameTask to report as its response type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.EmptyResponse;
import com.google.gson.reflect.TypeToken;

class SetLeaderBoardNameTypeToken extends TypeToken<EmptyResponse> {
    final SetLeaderBoardNameTask task;

    SetLeaderBoardNameTypeToken(SetLeaderBoardNameTask task) {
        this.task = task;
    }
}
