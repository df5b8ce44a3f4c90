package com.solbetor.finder.config;

import com.solbetor.finder.entities.queries.responses.wrappers.InitResponse;
import com.google.gson.reflect.TypeToken;

/*
 * Captures the InitResponse type for deserializing the cached init payload.
 */
class InitResponseTypeToken extends TypeToken<InitResponse> {
    final InitController parent;

    InitResponseTypeToken(InitController parent) {
        this.parent = parent;
    }
}
