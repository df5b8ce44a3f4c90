/*
 * Requests directions from the Google Maps directions JSON endpoint rather than the app server:
 * the base URL is empty, the endpoint is absolute and mode is 2. That reply has its own shape, so
 * parseResponse first reads it into a GoogleDirectionsRawPayload. It then builds a
 * GoogleDirectionsGeneratedResponse holding the caller's request and only the first route, with
 * response code 0 when there is no route.
 */
package com.solbetor.finder.requests;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GoogleDirectionsRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.GoogleDirectionsGeneratedPayload;
import com.solbetor.finder.entities.queries.responses.payloads.GoogleDirectionsRawPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.GoogleDirectionsGeneratedResponse;
import com.solbetor.finder.entities.routing.RoutingRoute;
import com.solbetor.finder.util.ListUtils2;

import java.lang.reflect.Type;

public class DirectionsCall extends ApiCall {

	/**
	 * Public and static, so listeners can match the id this call reports without holding an
	 * instance.
	 */
	public static int requestId = 11012;
	private final GoogleDirectionsRequest directionsRequest;
	
	public DirectionsCall(Context context, ResponseListener callback, GoogleDirectionsRequest request) {
		super(context, callback);
		this.directionsRequest = request;
		// Replaces ApiCall's default mode of 1 with 2.
		setMode(2);
	}

	
	protected GoogleDirectionsRequest getRequest() {

		return this.directionsRequest;
	}
	
	@Override
	protected String getBaseUrl() {
	    // Empty because getEndpoint already returns a complete URL.
	    return "";
	}

	@Override
	protected String getEndpoint(Context context) {

		return "http://maps.googleapis.com/maps/api/directions/json";
	}

	@Override
	protected int getRequestId() {

		return requestId;
	}

	@Override
	protected Type getResponseType() {

		Type theType = new GoogleDirectionsResponseType(this).getType();
		return theType;
	}

	private Type getRawPayloadType() {

        // Type of the raw directions reply, used only inside parseResponse.
        Type theType = new GoogleDirectionsPayloadType(this).getType();
        return theType;
    }
	
	@Override
	protected String getName() {

		return this.getClass().getSimpleName();
	}

	@Override
	protected BaseRequest createRequest() {

		return getRequest();
	}
	
	/**
	 * Replaces the base parsing; unlike the base version, it does not store the raw JSON on the
	 * returned response.
	 */
	@Override
	protected BaseResponse<GoogleDirectionsGeneratedPayload> parseResponse(String rawJson) {
	    // Prepare the Java type data structure.
	    Type type = getRawPayloadType();

	    // Parse into intermediate form since it's a completely different organization than our expected reply
	    GoogleDirectionsRawPayload rawPayload = gson.fromJson(rawJson, type);
	    // Now transform into our generated version that's easier to work with
	    GoogleDirectionsGeneratedResponse response = new GoogleDirectionsGeneratedResponse();
	    // Starts as success; dispatchResponse sends only code 1 to onResponse.
	    response.setResponseCode(1);
	    //Google doesn't return the request object we made, so set it in the finder Response
	    response.setRequest(directionsRequest);
	    GoogleDirectionsGeneratedPayload genPayload = new GoogleDirectionsGeneratedPayload();
	    
	    if (ListUtils2.isEmptyList(rawPayload.getRoutes())) {
	        // With no routes the code becomes 0, so dispatchResponse does not report this reply
	        // through onResponse.
	        response.setResponseCode(0);
	        genPayload.setRoute(null);
	    } else {
	        // Keeps only the first route: with three routes, the second and third are dropped.
	        genPayload.setRoute((RoutingRoute) rawPayload.getRoutes().get(0));
	    }
	    response.setPayload(genPayload);

	    return response;
	}
}
