/*
 * Gson type token that captures EmptyResponse as a reflective Type for the detection call, holding
 * its SubmitDetectionRequestTask.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.wrappers.EmptyResponse;
import com.google.gson.reflect.TypeToken;

class SubmitDetectionResponseType extends TypeToken<EmptyResponse> {
    final SubmitDetectionRequestTask owner;

    SubmitDetectionResponseType(final SubmitDetectionRequestTask caller) {
        super();
        owner = caller;
    }
}
