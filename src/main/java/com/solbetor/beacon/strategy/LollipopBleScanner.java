/*
 * Scans with the Lollipop LE scanner, whose callback hands each result back to handleResult. That
 * method builds a Beacon from the scan record, passes it to the host and then signals batch
 * complete, once per result. Start looks the scanner up again each time and stops the host's
 * service if none is available; the scan mode follows the level. isSupported always returns false.
 */
package com.solbetor.beacon.strategy;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.util.Log;

import com.solbetor.beacon.model.Beacon;
import com.solbetor.beacon.core.SampleFactory;
import com.solbetor.beacon.callback.ScanServiceHost;
import com.solbetor.beacon.callback.Scanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Scanner for Lollipop devices.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopBleScanner implements Scanner {

    /**
     * Service host running the scanner. This handles
     * the lifecycle and intermediary data.
     */
    ScanServiceHost host;

    /**
     * Handles new advertisements.
     */
    private ScanCallback callback;

    /**
     * Scanner instance from the bluetooth adapter.
     */
    private BluetoothLeScanner scanner;

    private long lastScanTime = 0;

    /**
     * Filters used for the scan.
     */
    private List<ScanFilter> filters;

    public LollipopBleScanner(ScanServiceHost host) {
        this.host = host;
        this.callback = new LollipopScanCallback(this);
        // Left empty, so the scan is not narrowed by any filter.
        this.filters = new ArrayList<>();
        Log.d(getClass().getSimpleName(), "Lollipop Scanning");
    }

    @Override
    public void start(int level) {
        // Looked up on every start; the platform gives null while Bluetooth is off.
        scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();

        if (scanner == null) {
            host.getService().stopSelf();
            return;
        }

        try {
            scanner.startScan(filters, buildSettings(level), callback);
        } catch (IllegalStateException e) {
            // The failure is only logged; the host is not told and no scan runs.
            Log.e(getClass().getSimpleName(), "Cannot start BLE scan. Unexpected NPE.");
        }
    }

    private ScanSettings buildSettings(int level) {
        ScanSettings settings = null;
        // Level 1 gives low-latency scanning; any other level, for example 3, gives low-power
        // scanning.
        switch (level) {
            case 1:
                settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
                break;
            default:
                settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                        .build();
                break;
        }
        return settings;
    }

    @Override
    public void stop() {
        if (scanner != null) {
            if (callback != null) {
                try {
                    // Pending batched results are delivered through the callback before the scan
                    // is stopped.
                    scanner.flushPendingScanResults(callback);
                    scanner.stopScan(callback);
                } catch (IllegalStateException e) {
                    // Only logged; stop sends the host no notifications in either case.
                    Log.e(getClass().getSimpleName(), "Cannot stop BLE scan. Unexpected NPE.");
                }
            }
        }

    }

    @Override
    public boolean isSupported() {
        // Always false, whatever the device or connection.
        return false;
    }

    void handleResult(ScanResult result) {
        // getScanRecord can return null; such results carry no advertisement data and are skipped.
        if (result.getScanRecord() == null) {
            return;
        }
        Beacon s = SampleFactory.fromScanRecord(
                result.getDevice(),
                result.getRssi(),
                result.getScanRecord().getBytes()
        );
        host.onSample(s);
        // Sent after every single result, so a batch of five results sends five signals.
        host.notifyBatchComplete();
    }

}
