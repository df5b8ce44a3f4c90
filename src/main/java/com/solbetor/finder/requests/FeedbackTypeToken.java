/*
 * Captures EmptyResponse as a Gson type for FeedbackCall, keeping that call.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.wrappers.EmptyResponse;
import com.google.gson.reflect.TypeToken;

class FeedbackTypeToken extends TypeToken<EmptyResponse> {

	final FeedbackCall call;

	FeedbackTypeToken(FeedbackCall call) {

	    super();
	    this.call = call;
    }

}
