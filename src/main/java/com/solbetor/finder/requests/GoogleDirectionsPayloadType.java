/*
 * Gson type token that captures GoogleDirectionsRawPayload as a reflective Type and keeps a
 * reference to the DirectionsCall that created it.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.payloads.GoogleDirectionsRawPayload;
import com.google.gson.reflect.TypeToken;

class GoogleDirectionsPayloadType extends TypeToken<GoogleDirectionsRawPayload> {
    final DirectionsCall owner;

    GoogleDirectionsPayloadType(final DirectionsCall caller) {
        super();
        owner = caller;
    }
}
