/*
 * Receives the results of API calls in three forms: a response with an int id, a response with its
 * request type and ApiCall, or an error response with an id. It also exposes a Handler.
 */
package com.solbetor.finder.callbacks;

import android.os.Handler;

import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.requests.ApiCall;

public interface ResponseListener {

	void onResponse(int id, BaseResponse<? extends BasePayload> response);

	void onResponseWithRequest(int requestType,
							   BaseResponse<? extends BasePayload> response, ApiCall<? extends BasePayload, ? extends BaseRequest> call);
	
	void onResponseError(int id, BaseResponse<? extends BasePayload> response);
	
	Handler getHandler();
}
