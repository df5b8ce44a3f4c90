/*
 * Captures GamesSpinAndWinSpinResponse as a Gson type for SpinAndWinSpinTask to report as its
 * response type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.GamesSpinAndWinSpinResponse;
import com.google.gson.reflect.TypeToken;

class SpinAndWinSpinTypeToken extends TypeToken<GamesSpinAndWinSpinResponse> {
    final SpinAndWinSpinTask task;

    SpinAndWinSpinTypeToken(SpinAndWinSpinTask task) {
        this.task = task;
    }
}
