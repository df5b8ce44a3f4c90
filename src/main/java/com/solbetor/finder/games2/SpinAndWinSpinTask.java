/*
 * Describes the spin-and-win spin call to the ApiCall base. It supplies the request given at
 * construction, the VegasEffect/Spin endpoint, a fixed request id and the
 * GamesSpinAndWinSpinResponse type. createRequest returns the stored request through
 * postDelayedRequest.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GamesSpinAndWinSpinRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class SpinAndWinSpinTask extends ApiCall {
    private final GamesSpinAndWinSpinRequest request;

    public SpinAndWinSpinTask(Context context,
                              ResponseListener listener,
                              GamesSpinAndWinSpinRequest request) {
        super(context, listener);
        this.request = request;
    }

    /**
     * Returns the same object each call, so later edits to the request reach createRequest.
     */
    protected GamesSpinAndWinSpinRequest postDelayedRequest() {
        return request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Games/VegasEffect/Spin";
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected int getRequestId() {
        return 145889;
    }

    @Override
    protected Type getResponseType() {
        return new SpinAndWinSpinTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
