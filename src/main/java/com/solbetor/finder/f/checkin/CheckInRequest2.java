/*
 * Posts a caller-built CheckInRequest to the check-in endpoint and expects a CheckInResponse back.
 * The body is fixed at construction. It reaches ApiCall through createRequest, which goes via the
 * protected postDelayedRequest, so a subclass can supply a different body.
 */
package com.solbetor.finder.f.checkin;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.CheckInRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class CheckInRequest2 extends ApiCall {
    /**
     * Sent unchanged on every call; nothing in this class replaces or modifies it after the
     * constructor.
     */
    private final CheckInRequest request;

    public CheckInRequest2(Context context, ResponseListener listener, CheckInRequest req) {
        super(context, listener);
        request = req;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Stores/CheckIn";
    }

    @Override
    protected Type getResponseType() {
        return new CheckInResponseTypeToken(this).getType();
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    protected CheckInRequest postDelayedRequest() {
        return request;
    }

    @Override
    protected int getRequestId() {
        return 3466734;
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }

}
