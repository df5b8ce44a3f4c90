/*
 * Describes the active-prizes call to the ApiCall base. It supplies the request given at
 * construction, the ActivePrizes endpoint path, a request id and the Gson type of
 * GamesPrizeAndCreditLegendResponse. createRequest reaches the stored request through
 * postDelayedRequest and returns it unchanged.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GamesPrizeRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class ActivePrizesTask extends ApiCall {
    private final GamesPrizeRequest request5;
    /**
     * The id is static, so every instance reports the same value. getRequestId reads the field on
     * each call, so a new value applies to all later calls.
     */
    public static int requestId = 1564160;

    public ActivePrizesTask(Context context, ResponseListener listener,
                            GamesPrizeRequest request) {
        super(context, listener);
        this.request5 = request;
    }

    /**
     * Returns the same request object on every call, so any change a caller makes to it after
     * construction is what createRequest hands on.
     */
    protected GamesPrizeRequest postDelayedRequest() {
        return request5;
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected int getRequestId() {
        return requestId;
    }

    @Override
    protected Type getResponseType() {
        return new ActivePrizesTypeToken(this).getType();
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Games/ActivePrizes";
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
