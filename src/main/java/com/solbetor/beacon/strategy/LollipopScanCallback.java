/*
 * Forwards scan callbacks to the owning scanner: single results and each result of a batch go to
 * handleResult in order, and a failure only signals batch complete to the host.
 */
package com.solbetor.beacon.strategy;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

class LollipopScanCallback extends ScanCallback {

    final LollipopBleScanner owner;

    LollipopScanCallback(LollipopBleScanner owner) {
        this.owner = owner;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // Same path as batch results, one result at a time.
        owner.handleResult(result);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);

        for (ScanResult result : results) {
            owner.handleResult(result);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // The error code is not passed on; the host gets the same signal it gets after a result.
        owner.host.notifyBatchComplete();
    }

}
