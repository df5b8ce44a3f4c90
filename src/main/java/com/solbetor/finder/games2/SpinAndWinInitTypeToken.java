/*
 * Captures GamesSpinAndWinInitResponse as a Gson type for SpinAndWinInitTask to report as its
 * response type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.GamesSpinAndWinInitResponse;
import com.google.gson.reflect.TypeToken;

class SpinAndWinInitTypeToken extends TypeToken<GamesSpinAndWinInitResponse> {
    final SpinAndWinInitTask task;

    SpinAndWinInitTypeToken(SpinAndWinInitTask task) {
        this.task = task;
    }
}
