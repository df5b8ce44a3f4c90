/*
 * Asks the server's check-in candidates endpoint for a list of stations. It sends an empty
 * BaseRequest and reads the reply as a BaseResponse carrying a StationListPayload, with ApiCall
 * calling these overrides to make the request.
 */
package com.solbetor.finder.f.checkin;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.responses.payloads.StationListPayload;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class CheckInCandidatesRequest extends ApiCall<StationListPayload, BaseRequest> {
    public CheckInCandidatesRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Stores/CheckInCandidates";
    }

    @Override
    protected Type getResponseType() {
        // The TypeToken subclass keeps the full generic type BaseResponse<StationListPayload>,
        // which erasure would otherwise lose, so Gson can parse the payload into its real class.
        return new CheckInCandidatesTypeToken(this).getType();
    }

    @Override
    protected BaseRequest createRequest() {
        return new BaseRequest();
    }

    @Override
    protected int getRequestId() {
        return 89889789;
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
