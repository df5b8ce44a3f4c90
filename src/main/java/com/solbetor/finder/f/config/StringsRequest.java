/*
 * Sends a caller-supplied BaseRequest to the configuration strings endpoint and parses the reply
 * as a RetrieveStringsResponse. createRequest returns that same object on every call, so any
 * change the caller makes to it after construction is what gets sent.
 */
package com.solbetor.finder.f.config;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.responses.payloads.RetrieveStringsPayload;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class StringsRequest extends ApiCall<RetrieveStringsPayload, BaseRequest> {
    private final BaseRequest request2;
    private int version = 2;

    public StringsRequest(Context context, ResponseListener listener, BaseRequest req) {
        super(context, listener);
        request2 = req;

    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Configurations/Strings";
    }

    @Override
    protected Type getResponseType() {
        return new StringsTypeToken(this).getType();
    }

    @Override
    protected BaseRequest createRequest() {
        return request2;
    }

    @Override
    protected int getRequestId() {
        return 126721;
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
