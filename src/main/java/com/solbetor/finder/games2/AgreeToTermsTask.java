/*
 * Describes the terms-and-conditions agreement call to the ApiCall base. It supplies the request
 * passed in at construction, the AgreeToTermsAndConditions endpoint, a request id and
 * EmptyResponse as the response type. createRequest returns the stored request through
 * postDelayedRequest.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GamesAgreeToTermsAndConditionsRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class AgreeToTermsTask extends ApiCall {
    private final GamesAgreeToTermsAndConditionsRequest request4;
    /**
     * The id is static and shared by all instances; getRequestId reads it at call time rather than
     * keeping its own copy.
     */
    public static int requestId = 348967234;

    public AgreeToTermsTask(Context context, ResponseListener listener,
                            GamesAgreeToTermsAndConditionsRequest request) {
        super(context, listener);
        this.request4 = request;
    }

    /**
     * Always the object given to the constructor, so later edits to it show up in what
     * createRequest returns.
     */
    protected GamesAgreeToTermsAndConditionsRequest postDelayedRequest() {
        return request4;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Games/AgreeToTermsAndConditions";
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected int getRequestId() {
        return requestId;
    }

    @Override
    protected Type getResponseType() {
        return new AgreeToTermsTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
