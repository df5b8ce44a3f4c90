/*
 * Shared base for the prize-and-credit-legend calls. Subclasses supply only the endpoint path
 * through postDelayedRequest, which getEndpoint returns. The base supplies the caller's request,
 * one static request id and the GamesPrizeAndCreditLegendResponse type, so every subclass sends
 * the same kind of request and reads the same response shape.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GamesPrizesAndCreditsRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public abstract class PrizeAndCreditLegendBaseTask extends ApiCall {
    private final GamesPrizesAndCreditsRequest request3;
    /**
     * Static on the base class, so both subclasses report this same id, and a change affects them
     * all.
     */
    public static int requestId = 46861011;

    public PrizeAndCreditLegendBaseTask(Context context,
                                        ResponseListener listener,
                                        GamesPrizesAndCreditsRequest request) {
        super(context, listener);
        this.request3 = request;
    }

    protected GamesPrizesAndCreditsRequest prepareRequest() {
        return request3;
    }

    /**
     * Despite its name, this returns the endpoint path and not a request; getEndpoint ignores its
     * context argument and returns this value.
     */
    protected abstract String postDelayedRequest();

    @Override
    protected String getEndpoint(Context context) {
        return postDelayedRequest();
    }

    @Override
    protected BaseRequest createRequest() {
        return prepareRequest();
    }

    @Override
    protected int getRequestId() {
        return requestId;
    }

    /**
     * Passing this types the token's field as the base class, so one token class serves every
     * subclass.
     */
    @Override
    protected Type getResponseType() {
        return new PrizeAndCreditLegendTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
