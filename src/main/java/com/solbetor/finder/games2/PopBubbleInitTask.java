/*
 * Describes the pop-bubble initialisation call to the ApiCall base and changes how its response is
 * delivered. onResponse starts a PopBubbleImageThread instead of handling the response directly.
 * That thread loads the prize images, then calls dispatchResponse, which runs ApiCall's own
 * onResponse. The base handling therefore runs on the worker thread, after the images are in
 * place.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GamesPopBubbleInitRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.GamesPopBubbleInitPayload;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class PopBubbleInitTask extends ApiCall {
    private final GamesPopBubbleInitRequest request;

    public PopBubbleInitTask(Context context,
                             ResponseListener listener,
                             GamesPopBubbleInitRequest request) {
        super(context, listener);
        this.request = request;
    }

    /**
     * This override narrows the return type to GamesPopBubbleInitRequest and returns the request
     * given at construction.
     */
    protected GamesPopBubbleInitRequest createRequest() {
        return request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Games/PopBubble/Init";
    }

    @Override
    public void onResponse(BaseResponse response) {
        // The payload must be a GamesPopBubbleInitPayload, or this cast throws. A null payload
        // passes the cast, and the thread then skips image loading but still dispatches.
        GamesPopBubbleInitPayload payload = (GamesPopBubbleInitPayload) response.getPayload();

        // Load the prize images onto the prize objects on a separate thread,
        // then pass the response on.

        new PopBubbleImageThread(this, payload, response).start();
    }

    /**
     * Gives PopBubbleImageThread a way to reach ApiCall's onResponse, which the override above
     * would otherwise hide. It is final so that subclasses cannot reroute it.
     */
    final void dispatchResponse(BaseResponse response) {
        super.onResponse(response);
    }

    @Override
    protected int getRequestId() {
        return 93854239;
    }

    @Override
    protected Type getResponseType() {
        return new PopBubbleInitTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
