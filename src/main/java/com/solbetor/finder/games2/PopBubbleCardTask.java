/*
 * Describes the pop-bubble card call to the ApiCall base. It supplies the request given at
 * construction, the PopBubble/Card endpoint, a fixed request id and the GamesPopBubbleCardResponse
 * type. createRequest returns the stored request through postDelayedRequest.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GamesPopBubbleCardRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class PopBubbleCardTask extends ApiCall {
    private final GamesPopBubbleCardRequest request;

    public PopBubbleCardTask(Context context,
                             ResponseListener listener,
                             GamesPopBubbleCardRequest request) {
        super(context, listener);
        this.request = request;
    }

    /**
     * Returns the same object on every call, so changes made to the request after construction are
     * what createRequest hands on.
     */
    protected GamesPopBubbleCardRequest postDelayedRequest() {
        return request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Games/PopBubble/Card";
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected int getRequestId() {
        return 115487;
    }

    @Override
    protected Type getResponseType() {
        return new PopBubbleCardTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
