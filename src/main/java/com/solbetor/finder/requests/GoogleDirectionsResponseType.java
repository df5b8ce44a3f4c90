/*
 * Gson type token that captures GoogleDirectionsGeneratedResponse as a reflective Type and keeps a
 * reference to the DirectionsCall that created it.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.wrappers.GoogleDirectionsGeneratedResponse;
import com.google.gson.reflect.TypeToken;

class GoogleDirectionsResponseType extends TypeToken<GoogleDirectionsGeneratedResponse> {
    final DirectionsCall owner;

    GoogleDirectionsResponseType(final DirectionsCall caller) {
        super();
        owner = caller;
    }
}
