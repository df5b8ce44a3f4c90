/*
 * Describes the call that sets the user's leaderboard name to the ApiCall base. It supplies the
 * request given at construction, the SetLeaderBoardName endpoint, a fixed request id and
 * EmptyResponse as the response type. createRequest returns the stored request through
 * postDelayedRequest.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GamesSetLeaderBoardNameRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class SetLeaderBoardNameTask extends ApiCall {
    private final GamesSetLeaderBoardNameRequest request;

    public SetLeaderBoardNameTask(Context context,
                                  ResponseListener listener,
                                  GamesSetLeaderBoardNameRequest request) {
        super(context, listener);
        this.request = request;
    }

    /**
     * Returns the same stored object each time, so edits made after construction are what
     * createRequest returns.
     */
    protected GamesSetLeaderBoardNameRequest postDelayedRequest() {
        return request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Games/SetLeaderBoardName";
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected int getRequestId() {
        return 38465;
    }

    @Override
    protected Type getResponseType() {
        return new SetLeaderBoardNameTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
