/*
 * Base for actions that need one station's details before they can act. Calling load() starts a
 * StationDetailsQuery with this object as its listener and shows a loading dialog. The reply comes
 * back through onResponse, which closes the dialog and hands a non-null payload to the subclass
 * hook onStationLoaded. Errors close the dialog and show the internet error label. Request
 * forwarding and the handler are delegated to the owning activity.
 */
package com.solbetor.finder.actions;

import android.os.Handler;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.StationDetailsResponse;
import com.solbetor.finder.f.stores.StationDetailsQuery;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.screens.StandardActivity;

/**
 * Fetches one station's details for an action, like StationDetailsAction, and hands the station
 * to the action once it arrives.
 */
abstract class StationDetailsHandler implements ResponseListener {

    /**
     * Package-private so subclasses can use the id and the activity in onStationLoaded.
     */
    final int stationId;
    final StandardActivity activity;

    StationDetailsHandler(int stationId, StandardActivity activity) {
        this.stationId = stationId;
        this.activity = activity;
    }

    public void load() {
        // When offline, no query starts and no dialog is shown, so no callback will follow.
        if (activity.isNetworkAvailable()) {
            activity.showLoading("LoadingStationSingular");
            new StationDetailsQuery(activity, this, stationId).start();
        } else {
            ToastHelper.showLabel(activity, "internet_error", activity.brandId, true);
        }
    }

    abstract void onStationLoaded(StationDetailsPayload station);

    @Override
    public void onResponse(int requestCode, BaseResponse<? extends BasePayload> response) {
        // Replies with other request codes are ignored and leave the loading dialog open.
        if (requestCode == StationDetailsQuery.requestCode) {
            activity.dismissDialog();
            StationDetailsPayload station = ((StationDetailsResponse) response).getPayload();
            // A reply with no payload closes the dialog and does nothing else, without any
            // message.
            if (station != null) {
                onStationLoaded(station);
            }
        }
    }

    @Override
    public void onResponseError(int requestCode, BaseResponse<? extends BasePayload> response) {
        // Every error closes the dialog and shows the same label, whatever the request code.
        activity.dismissDialog();
        ToastHelper.showLabel(activity, "internet_error", activity.brandId, true);
    }

    @Override
    public void onResponseWithRequest(int requestCode, BaseResponse<? extends BasePayload> response, ApiCall<? extends BasePayload, ? extends BaseRequest> originalCall) {
        activity.onResponseWithRequest(requestCode, response, originalCall);
    }

    @Override
    public Handler getHandler() {
        // The listener uses the activity's handler.
        return activity.getHandler();
    }
}
