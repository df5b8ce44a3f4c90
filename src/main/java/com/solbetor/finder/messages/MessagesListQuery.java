/*
 * Requests the message list together with its count from the list-and-count path using a
 * caller-built MessagesListRequest, and has the reply parsed as a MessagesListResponse.
 */
package com.solbetor.finder.messages;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.MessagesListRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class MessagesListQuery extends ApiCall {
    /**
     * Kept by reference. createRequest hands back this same object on each call, so edits made to
     * it after construction are what gets sent.
     */
    private final MessagesListRequest request;

    public MessagesListQuery(Context context, ResponseListener responseListener, MessagesListRequest request) {
        super(context, responseListener);
        this.request = request;
    }

    @Override
    protected BaseRequest createRequest() {
        return getRequest();
    }

    protected MessagesListRequest getRequest() {
        return this.request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Messages/ListAndCount";
    }

    @Override
    protected int getRequestId() {
        return 8878910;
    }

    @Override
    protected Type getResponseType() {
        return new MessagesListTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
