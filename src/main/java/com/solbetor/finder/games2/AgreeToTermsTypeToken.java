/*
 * Captures EmptyResponse as a Gson type for AgreeToTermsTask to report as its response type.
 */
package com.solbetor.finder.games2;

import com.solbetor.finder.entities.queries.responses.wrappers.EmptyResponse;
import com.google.gson.reflect.TypeToken;

class AgreeToTermsTypeToken extends TypeToken<EmptyResponse> {
    final AgreeToTermsTask task;

    AgreeToTermsTypeToken(AgreeToTermsTask task) {
        this.task = task;
    }
}
