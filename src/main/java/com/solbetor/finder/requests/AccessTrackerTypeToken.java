/*
 * Captures BaseResponse<BasePayload> as a full parameterized type for Gson by subclassing
 * TypeToken, and keeps the AccessTrackerCall it was made for.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.google.gson.reflect.TypeToken;

class AccessTrackerTypeToken extends TypeToken<BaseResponse<BasePayload>> {

	final AccessTrackerCall call;

	AccessTrackerTypeToken(AccessTrackerCall call) {

	    super();
	    this.call = call;
    }

}
