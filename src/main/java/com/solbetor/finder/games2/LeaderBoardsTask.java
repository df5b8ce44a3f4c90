/*
 * Describes the available-leaderboards call to the ApiCall base. It supplies the caller's request,
 * the AvailableLeaderBoards endpoint, a request id and the GamesLeaderBoardResponse type.
 * AltLeaderBoardsTask inherits all of this and replaces only the id.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GamesLeaderBoardRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class LeaderBoardsTask extends ApiCall {
    private final GamesLeaderBoardRequest request;

    public LeaderBoardsTask(Context context,
                            ResponseListener listener,
                            GamesLeaderBoardRequest request) {
        super(context, listener);
        this.request = request;
    }

    /**
     * Returns the stored request unchanged on every call, so createRequest always sees the object
     * given to the constructor.
     */
    protected GamesLeaderBoardRequest postDelayedRequest() {
        return request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Games/AvailableLeaderBoards";
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected int getRequestId() {
        return 456234567;
    }

    @Override
    protected Type getResponseType() {
        return new LeaderBoardsTypeToken(this).getType();
    }

    /**
     * Uses the runtime class, so AltLeaderBoardsTask reports its own name without overriding this
     * method.
     */
    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
