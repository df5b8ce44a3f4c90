package com.solbetor.finder.requests;

import android.os.AsyncTask;

import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.util.Logger;
import com.google.gson.JsonParseException;

/**
 * Sends one call's request off the main thread: mode 1 posts it as JSON, mode 2 is a GET with the
 * request's query parameters. The reply is parsed with the call's response type and handed back
 * to the call on the main thread.
 */
class RequestTask extends AsyncTask<Void, Void, BaseResponse> {

    private final ApiCall<?, ?> call;

    RequestTask(ApiCall<?, ?> call) {
        this.call = call;
    }

    @Override
    protected BaseResponse doInBackground(Void... params) {
        String url = call.getBaseUrl() + call.getEndpoint(call.context);
        String raw = null;
        if (call.listener == null) {
            // the client could not be built (DataLoadTask hands over null): no reply
        } else if (call.mode == 2) {
            raw = call.listener.get(url, call.mRequest.getQueryParameters(), call.context);
        } else {
            raw = call.listener.postJson(url, call.gson.toJson(call.mRequest), call.mRequest, call.context);
        }
        BaseResponse response = null;
        if (raw != null) {
            try {
                response = call.parseResponse(raw);
            } catch (JsonParseException e) {
                Logger.logErrorDetail(call.getName(), e.getMessage(), e);
            }
        }
        if (response == null) {
            // No reply or an unreadable one: an empty reply of the call's own type, ResponseCode 0
            // and no message, so listeners show their connection error.
            response = call.parseResponse("{}");
        }
        return response;
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        call.onResponse(response);
    }
}
