/*
 * Sends a caller-built SubmitDetectionRequest to the beacon detection endpoint. The constructor
 * stores the request, and createRequest returns that same object, so later caller edits are
 * included. The reply is parsed as EmptyResponse under request id 1234321.
 */
package com.solbetor.finder.requests;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.SubmitDetectionRequest;

import java.lang.reflect.Type;

public class SubmitDetectionRequestTask extends ApiCall {
    private final SubmitDetectionRequest detectionRequest;

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    public SubmitDetectionRequestTask(final Context context, final ResponseListener listener, final SubmitDetectionRequest detectionRequest) {
        super(context, listener);
        this.detectionRequest = detectionRequest;
    }

    protected SubmitDetectionRequest postDelayedRequest() {
        return detectionRequest;
    }

    @Override
    protected String getEndpoint(final Context context) {
        return "/Services/MobileApp/Beacons/SubmitDetection";
    }

    @Override
    protected int getRequestId() {
        return 1234321;
    }

    @Override
    protected Type getResponseType() {
        return new SubmitDetectionResponseType(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
