package com.solbetor.beacon.callback;

import android.app.Service;

import com.solbetor.beacon.model.Beacon;

/**
 * Interface used for a {@link android.app.Service} to
 * interact with a {@link com.solbetor.beacon.callback.Scanner}.
 */
public interface ScanServiceHost {

    Service getService();

    /**
     * Receives each raw sample built from a scan record.
     */
    void onSample(Beacon s);

    void notifyBatchComplete();

    void notifyScanStopped();

    void notifyScanFinished();
}
