/*
 * Captures BaseResponse<BasePayload> as a Gson type for UpdateDeviceIdCall by subclassing
 * TypeToken, and keeps the call it was made for.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.google.gson.reflect.TypeToken;

class UpdateDeviceIdTypeToken extends TypeToken<BaseResponse<BasePayload>> {

	final UpdateDeviceIdCall call;

	UpdateDeviceIdTypeToken(UpdateDeviceIdCall call) {

	    super();
	    this.call = call;
    }

}
