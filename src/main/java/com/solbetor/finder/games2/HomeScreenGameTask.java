/*
 * Describes the call that fetches one home-screen game by schedule id to the ApiCall base. The
 * schedule id given at construction goes into a new GameByScheduleIdRequest each time a request is
 * built. The other overrides supply the HomeScreenGame endpoint, a fixed id and the
 * GameByIdResponse type.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GameByScheduleIdRequest;
import com.solbetor.finder.entities.queries.requests.GamesInitRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class HomeScreenGameTask extends ApiCall {

    /**
     * Set only by the constructor and read each time a request is built.
     */
    private int scheduleId;

    public HomeScreenGameTask(int scheduleId, Context context, ResponseListener listener) {
        super(context, listener);
        this.scheduleId = scheduleId;
    }

    /**
     * The declared return type is GamesInitRequest, so GameByScheduleIdRequest must be a subtype
     * of it for this to compile.
     */
    protected GamesInitRequest postDelayedRequest() {

        GameByScheduleIdRequest request = new GameByScheduleIdRequest(scheduleId, context);
        return request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Games/HomeScreenGame";
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected int getRequestId() {
        return 9563543;
    }

    @Override
    protected Type getResponseType() {
        return new HomeScreenGameTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
