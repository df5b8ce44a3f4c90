/*
 * Asks the app server for one web view's details by id, sending the caller's WebViewByIdRequest
 * through ApiCall and parsing the reply as a WebViewByIdResponse.
 */
package com.solbetor.finder.requests;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.WebViewByIdRequest;

import java.lang.reflect.Type;

public class WebViewByIdCall extends ApiCall {

	/**
	 * Public and static, so listeners can compare callback ids with it.
	 */
	public static int requestId = 545615610;
	private final WebViewByIdRequest webViewRequest;
	
	public WebViewByIdCall(Context context, ResponseListener callback, WebViewByIdRequest request) {
		super(context, callback);
		this.webViewRequest = request;
	}

	
	protected WebViewByIdRequest getRequest() {

		return this.webViewRequest;
	}

	@Override
	protected String getEndpoint(Context context) {

		return "/Services/MobileApp/WebViews/GetDetailsById";
	}

	@Override
	protected int getRequestId() {

		return requestId;
	}

	@Override
	protected Type getResponseType() {

		// The type token gives Gson the WebViewByIdResponse wrapper type.
		Type theType = new WebViewByIdTypeToken(this).getType();
		return theType;
	}

	@Override
	protected String getName() {

		return this.getClass().getSimpleName();
	}

	@Override
	protected BaseRequest createRequest() {

		// Same instance as given, so start() fills device fields on the caller's request.
		return getRequest();
	}

}
