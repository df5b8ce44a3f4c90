/*
 * Describes the games home-screen initialisation call to the ApiCall base. It needs no input
 * beyond the context. Each request is a new GamesInitRequest built from that context, sent to the
 * HomeScreen endpoint with a fixed id and read back as GamesInitResponse.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GamesInitRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class HomeScreenInitTask extends ApiCall {

    public HomeScreenInitTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * A fresh request is made on each call, so nothing is kept between requests.
     */
    protected GamesInitRequest postDelayedRequest() {
        return new GamesInitRequest(context);
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Games/HomeScreen";
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected int getRequestId() {
        return 9569843;
    }

    @Override
    protected Type getResponseType() {
        return new HomeScreenInitTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
