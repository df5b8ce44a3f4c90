/*
 * Gson type token that captures EmptyResponse as a reflective Type for the mode-update call,
 * holding its ModeUpdateRequestTask.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.wrappers.EmptyResponse;
import com.google.gson.reflect.TypeToken;

class ModeUpdateResponseType extends TypeToken<EmptyResponse> {
    final ModeUpdateRequestTask owner;

    ModeUpdateResponseType(final ModeUpdateRequestTask caller) {
        super();
        owner = caller;
    }
}
