/*
 * Sends a caller-built SupportRequest to a support-portal address given as a full URL rather than
 * a path. createRequest returns the object passed to the constructor, the reply type comes from
 * EmptyResponseTypeToken, and the call reports that it does not need registration.
 */
package com.solbetor.finder.requests;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.SupportRequest;

import java.lang.reflect.Type;

public class SupportRequestTask extends ApiCall {
    private final SupportRequest supportRequest;
    /**
     * Public, static and mutable, so every instance shares it; getRequestId reads it at call time,
     * and reassigning it changes the id for all instances.
     */
    public static int requestType = 123267;

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    public SupportRequestTask(Context context, ResponseListener listener, SupportRequest supportRequest) {
        super(context, listener);
        this.supportRequest = supportRequest;
    }

    protected SupportRequest postDelayedRequest() {
        return supportRequest;
    }

    // The endpoint is an absolute URL, so no base URL is prepended.
    @Override
    protected String getBaseUrl() { return ""; }

    @Override
    protected String getEndpoint(Context context) {
        return "https://www.support-portal.example/Services/MobileApp/SubmitSupportRequest";
    }

    @Override
    protected int getRequestId() {
        return requestType;
    }

    @Override
    protected Type getResponseType() {
        return new EmptyResponseTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }

    /**
     * Unlike most tasks shown here, which inherit the default, this one explicitly opts out of
     * registration.
     */
    @Override
    public boolean needsRegistration() {
        return false;
    }
}
