/*
 * Captures GamesAuthenticateResponse as a Gson type for AuthenticateTask to report as its response
 * type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.GamesAuthenticateResponse;
import com.google.gson.reflect.TypeToken;

class AuthenticateTypeToken extends TypeToken<GamesAuthenticateResponse> {
    final AuthenticateTask task;

    AuthenticateTypeToken(AuthenticateTask task) {
        this.task = task;
    }
}
