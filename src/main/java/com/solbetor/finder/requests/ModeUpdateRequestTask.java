/*
 * Sends the id of a given Mode to the mode-update endpoint. The constructor keeps the Mode, and
 * createRequest builds a ModeRequest carrying only that mode id. The reply is parsed as
 * EmptyResponse under request id 34623.
 */
package com.solbetor.finder.requests;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.ModeRequest;
import com.solbetor.finder.entities.unsorted.Mode;

import java.lang.reflect.Type;

public class ModeUpdateRequestTask extends ApiCall {
    private final Mode mode2;

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    public ModeUpdateRequestTask(final Context context, final ResponseListener listener, final Mode mode) {
        super(context, listener);
        mode2 = mode;
    }

    /**
     * A new request is built on each call and reads the id at that moment, so later changes to the
     * Mode are picked up; a null mode throws NullPointerException here.
     */
    protected ModeRequest postDelayedRequest() {

        final ModeRequest request = new ModeRequest();
        request.setModeId(mode2.getModeId());
        return request;
    }

    @Override
    protected String getEndpoint(final Context context) {
        return "/SDServices/MobileAppUpdateMode.ashx";
    }

    @Override
    protected int getRequestId() {
        return 34623;
    }

    @Override
    protected Type getResponseType() {
        return new ModeUpdateResponseType(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
