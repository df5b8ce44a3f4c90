/*
 * Sends a tracking action to the server's TrackAction endpoint through the ApiCall pipeline.
 * start() fills the caller's AccessTrackerRequest with device fields, and the reply is parsed as a
 * BaseResponse with a BasePayload.
 */
package com.solbetor.finder.requests;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.AccessTrackerRequest;
import com.solbetor.finder.entities.queries.requests.BaseRequest;

import java.lang.reflect.Type;

public class AccessTrackerCall extends ApiCall {

	private final AccessTrackerRequest trackerRequest;

	public AccessTrackerCall(Context context, ResponseListener callback, AccessTrackerRequest request) {
		super(context, callback);
		this.trackerRequest = request;
	}

	/**
	 * Returns the instance given to the constructor, not a copy.
	 */
	protected AccessTrackerRequest getRequest() {

		return this.trackerRequest;
	}

	@Override
	protected String getEndpoint(Context context) {

		return "/Services/MobileApp/TrackAction";
	}

	@Override
	protected int getRequestId() {

		// Fixed id passed with every callback of this call, so a ResponseListener can tell its
		// replies apart.
		return 8988342;
	}

	@Override
	protected Type getResponseType() {

		Type theType = new AccessTrackerTypeToken(this).getType();
		return theType;
	}

	@Override
	protected String getName() {

		return this.getClass().getSimpleName();
	}

	@Override
	protected BaseRequest createRequest() {

		// Because this is the same object, prepareRequest in start() overwrites device fields on
		// the caller's own request.
		return getRequest();
	}
}
