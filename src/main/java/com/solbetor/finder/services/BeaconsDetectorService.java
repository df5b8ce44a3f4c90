/*
 * A beacon scanning service that takes its scan timings from the app's feature config and its
 * beacon filters from stored settings, then sends each detected beacon to the server. onCreate
 * sets up the settings, the config and the handler before calling super.onCreate. Each detection
 * starts a SubmitDetectionRequestTask, with this service as its response listener.
 */
package com.solbetor.finder.services;

import android.os.Handler;

import com.solbetor.beacon.model.Beacon;
import com.solbetor.beacon.service.FilteredBeaconScanService;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.SubmitDetectionRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.requests.SubmitDetectionRequestTask;

import java.util.ArrayList;

public class BeaconsDetectorService extends FilteredBeaconScanService implements ResponseListener {
    private AppSettings dataManager;
    private AppStyleConfig config;
    private Handler handler;

    @Override
    public void onCreate() {
        dataManager = new AppSettings(BeaconsDetectorService.this);
        config = GBApplication.getInstance().getFeatureConfig();
        // Created in onCreate, so it is bound to the service's main thread, and it is returned
        // through getHandler.
        handler = new Handler();
        super.onCreate();
    }

    @Override
    protected int getBackgroundScanPeriod() {
        // The active background scan length comes straight from the feature config, in whatever
        // unit that config uses.
        return config.getBeaconsBackgroundActive();
    }

    @Override
    protected int getScanPeriod() {
        return config.getBeaconsForegroundActive();
    }

    @Override
    protected int getBackgroundBetweenScanPeriod() {
        return config.getBeaconsBackgroundDelay();
    }

    @Override
    protected int getBetweenScanPeriod() {
        return config.getBeaconsForegroundDelay();
    }


    @Override
    protected ArrayList<String> getBeaconUuids() {
        return dataManager.getBeaconUuids();
    }

    @Override
    protected ArrayList<Integer> getBeaconMajors() {
        return dataManager.getBeaconMajors();
    }

    @Override
    protected boolean isBeaconTestMode() {
        return dataManager.isBeaconTestMode();
    }

    @Override
    protected long getStartDelay() {
        // Zero means scanning may begin with no start delay.
        return 0;
    }



    @Override
    public void onBeaconDetected(Beacon beacon) {
        // Each request carries the test-mode flag as it is read from settings at the moment of
        // detection.
        SubmitDetectionRequest request = new SubmitDetectionRequest(beacon, isBeaconTestMode());
        new SubmitDetectionRequestTask(BeaconsDetectorService.this, this, request).start();
    }

    @Override
    public void onResponse(int requestId, BaseResponse<? extends BasePayload> response) {

    }

    @Override
    public void onResponseError(int requestId, BaseResponse<? extends BasePayload> response) {

    }

    @Override
    public void onResponseWithRequest(int requestId, BaseResponse<? extends BasePayload> response, ApiCall<? extends BasePayload, ? extends BaseRequest> apiCall) {

    }

    @Override
    public Handler getHandler() {
        // Returns null if called before onCreate has run.
        return handler;
    }
}
