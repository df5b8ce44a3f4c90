/*
 * Posts the caller's FeedbackRequest to a feedback handler on the app server through ApiCall, and
 * parses the reply as an EmptyResponse.
 */
package com.solbetor.finder.requests;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.FeedbackRequest;

import java.lang.reflect.Type;

public class FeedbackCall extends ApiCall {

	private final FeedbackRequest feedbackRequest;

	public FeedbackCall(Context context, ResponseListener callback, FeedbackRequest request) {
		super(context, callback);
		this.feedbackRequest = request;
	}

	protected FeedbackRequest getRequest() {

		return this.feedbackRequest;
	}

	@Override
	protected String getEndpoint(Context context) {

		return "/SDServices/MobileAppSubmitCustomerFeedback.ashx";
	}

	@Override
	protected int getRequestId() {

		// Fixed id reported with every callback of this call.
		return 7489748;
	}

	@Override
	protected Type getResponseType() {

		Type theType = new FeedbackTypeToken(this).getType();
		return theType;
	}

	@Override
	protected String getName() {

		return this.getClass().getSimpleName();
	}

	@Override
	protected BaseRequest createRequest() {

		// Returns the constructor's instance, so start() fills device fields on the caller's own
		// FeedbackRequest.
		return getRequest();
	}
}
