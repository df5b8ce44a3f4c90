/*
 * Starts a SocialMediaUpdateStatusQuery with this adapter as its ResponseListener and forwards the
 * outcome to a SocialMediaUpdateListener. A plain response counts as an update, while both the
 * error callback and the callback with the request count as a failure. Every response is cast to
 * SocialMediaUpdateStatusResponse, so any other response type throws ClassCastException.
 */
package com.solbetor.finder.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.wrappers.SocialMediaUpdateStatusResponse;
import com.solbetor.finder.f.socialmedia.SocialMediaUpdateStatusQuery;
import com.solbetor.finder.requests.ApiCall;

/**
 * Asks the server for the device's social network states (/SocialMedia/Status) and hands the
 * answer to a SocialMediaUpdateListener.
 */
public class SocialMediaStatusAdapter implements ResponseListener {

    private final SocialMediaUpdateListener listener;
    private final Context context;
    /**
     * Bound to the main looper. getHandler returns it whichever thread built the adapter.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SocialMediaStatusAdapter(SocialMediaUpdateListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void execute() {
        // A new query is made on every call, so calling execute twice sends two requests and
        // reports twice.
        new SocialMediaUpdateStatusQuery(context, this).start();
    }

    @Override
    public void onResponse(int id, BaseResponse<? extends BasePayload> response) {
        listener.onStatusUpdated((SocialMediaUpdateStatusResponse) response);
    }

    @Override
    public void onResponseWithRequest(int requestType, BaseResponse<? extends BasePayload> response,
                                      ApiCall<? extends BasePayload, ? extends BaseRequest> call) {
        // The response that comes with its request is treated as a failure, the same as
        // onResponseError.
        listener.onStatusUpdateFailed((SocialMediaUpdateStatusResponse) response);
    }

    @Override
    public void onResponseError(int id, BaseResponse<? extends BasePayload> response) {
        listener.onStatusUpdateFailed((SocialMediaUpdateStatusResponse) response);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }
}
