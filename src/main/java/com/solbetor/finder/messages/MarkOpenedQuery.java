/*
 * Sends a caller-supplied list of message ids to the mark-as-opened path and has the reply parsed
 * as a MessagesCountResponse through MarkOpenedTypeToken.
 */
package com.solbetor.finder.messages;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.MessagesIdsRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class MarkOpenedQuery extends ApiCall {
    private final MessagesIdsRequest request;

    public MarkOpenedQuery(Context context, ResponseListener responseListener, MessagesIdsRequest request) {
        super(context, responseListener);
        this.request = request;
    }

    @Override
    protected BaseRequest createRequest() {
        return getRequest();
    }

    /**
     * Returns the same object that was passed to the constructor each time; the query keeps no
     * copy of its own.
     */
    protected MessagesIdsRequest getRequest() {
        return this.request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Messages/MarkAsOpened";
    }

    @Override
    protected int getRequestId() {
        return 454587770;
    }

    @Override
    protected Type getResponseType() {
        // A new token is made on each call, and only its captured Type is returned.
        return new MarkOpenedTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
