/*
 * Fetches one station's details over the network and then opens directions from the device's
 * current location to that station. load shows a loading indicator and starts StationDetailsQuery
 * with this object as its listener. A reply with the matching request code reaches showDirections
 * through onResponse, and either that method or onResponseError dismisses the dialog. Without
 * network nothing is requested and an internet error label is shown instead.
 */
package com.solbetor.finder.actions;

import android.location.Location;
import android.os.Handler;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.StationDetailsRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.wrappers.StationDetailsResponse;
import com.solbetor.finder.f.stores.StationDetailsQuery;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.screens.StandardActivity;

public class StationDetailsAction implements ResponseListener {

    private String stationId;
    private StandardActivity activity;

    public StationDetailsAction(String stationId, StandardActivity activity) {
        this.stationId = stationId;
        this.activity = activity;
    }

    /**
     * stationId is parsed here, so a non-numeric string throws NumberFormatException before any
     * query starts.
     */
    public void load() {
        if (activity.isNetworkAvailable()) {
            activity.showLoading("LoadingStationSingular");

            StationDetailsRequest request = new StationDetailsRequest();
            request.setStationId(Integer.parseInt(stationId));
            new StationDetailsQuery(activity, this, Integer.parseInt(stationId)).start();
        } else {
            ToastHelper.showLabel(activity, "internet_error", GBApplication.getInstance().getFeatureConfig().getStyleVersion(), true);
        }
    }

    /**
     * Needs both a current location and a response; if either is null, the GPS error label is
     * shown. The loading dialog is dismissed on both paths.
     */
    private void showDirections(StationDetailsResponse response) {

        Location location = activity.getLocation();

        if (location != null && response != null) {
            Navigator n = new Navigator(activity);
            n.openDirections(location.getLatitude(), location.getLongitude(), response.getPayload().getLatitude(), response.getPayload().getLongitude());
        } else {
            ToastHelper.showLabel(activity, "listscreen|gps_error", GBApplication.getInstance().getFeatureConfig().getStyleVersion(), true);
        }

        activity.dismissDialog();
    }


    @Override
    public void onResponse(int requestCode, BaseResponse<? extends BasePayload> response) {

        // Responses carrying any other request code are ignored here.
        if (requestCode == StationDetailsQuery.requestCode) {

            showDirections((StationDetailsResponse) response);
        }
    }

    @Override
    public void onResponseError(int requestCode, BaseResponse<? extends BasePayload> response) {
        activity.dismissDialog();
        ToastHelper.showLabel(activity, "internet_error", GBApplication.getInstance().getFeatureConfig().getStyleVersion(), true);
    }

    @Override
    public void onResponseWithRequest(int requestCode, BaseResponse<? extends BasePayload> response, ApiCall<? extends BasePayload, ? extends BaseRequest> originalCall) {
        // Passes the full call straight through to the activity.
        activity.onResponseWithRequest(requestCode, response, originalCall);
    }

    @Override
    public Handler getHandler() {
        return activity.getHandler();
    }

}
