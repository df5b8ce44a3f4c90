/*
 * Captures EmptyResponse as a Gson type by subclassing TypeToken, and keeps the SupportRequestTask
 * it was made for.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.wrappers.EmptyResponse;
import com.google.gson.reflect.TypeToken;

class EmptyResponseTypeToken extends TypeToken<EmptyResponse> {

    final SupportRequestTask call;

    EmptyResponseTypeToken(SupportRequestTask call) {
        super();
        this.call = call;

    }

}
