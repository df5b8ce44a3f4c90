/*
 * Asks for the message count with an empty BaseRequest body and has the reply parsed as a
 * MessagesCountResponse.
 */
package com.solbetor.finder.messages;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.responses.payloads.MessagesCountPayload;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

/**
 * Unlike the other message queries here, it gives ApiCall its type arguments: MessagesCountPayload
 * for the payload and BaseRequest for the request.
 */
public class MessagesCountQuery extends ApiCall<MessagesCountPayload, BaseRequest> {
    public MessagesCountQuery(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    @Override
    protected BaseRequest createRequest() {
        // A new empty request is made for every call, and nothing from the query is put into it.
        return new BaseRequest();
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Messages/Count";
    }

    @Override
    protected int getRequestId() {
        return 8797881;
    }

    @Override
    protected Type getResponseType() {
        return new MessagesCountTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
