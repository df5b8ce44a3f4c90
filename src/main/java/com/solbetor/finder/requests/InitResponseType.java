/*
 * Gson type token that captures InitResponse as a reflective Type, holding the InitRequestTask
 * that created it.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.wrappers.InitResponse;
import com.google.gson.reflect.TypeToken;

class InitResponseType extends TypeToken<InitResponse> {
    final InitRequestTask owner;

    InitResponseType(final InitRequestTask caller) {
        super();
        owner = caller;
    }
}
