/*
 * Scans through the adapter's pre-Lollipop LE scan callback. Each advertisement is recorded with
 * the device tracker, turned into a Beacon and passed to the host, then the callback thread sleeps
 * 50 ms. The constructor opens the tracker and looks up the adapter, stopping the host's service
 * when there is none. Stop ends the scan and then always tells the host the scan stopped and
 * finished, in that order.
 */
package com.solbetor.beacon.strategy;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.solbetor.beacon.model.Beacon;
import com.solbetor.beacon.core.DeviceTracker;
import com.solbetor.beacon.core.SampleFactory;
import com.solbetor.beacon.callback.ScanServiceHost;
import com.solbetor.beacon.callback.Scanner;
import com.solbetor.beacon.util.NetworkUtils;

/**
 * Scanner for older versions of Android OS pre-Lollipop.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LegacyBleScanner implements BluetoothAdapter.LeScanCallback, Scanner {

    private ScanServiceHost service;
    private DeviceTracker store;
    private BluetoothAdapter adapter;

    public LegacyBleScanner(ScanServiceHost service) {
        this.service = service;
        // Runs in the constructor, so the host must already return its service here.
        initialize();
        Log.d(getClass().getSimpleName(), "KitKat Scanning");
    }

    private void initialize() {
        store = new DeviceTracker(service.getService().getApplicationContext());
        store.open();
        BluetoothManager bluetoothManager = getBluetoothManager(service.getService());
        if (bluetoothManager != null) {
            adapter = bluetoothManager.getAdapter();
        }
        // With no adapter, start and stop skip the adapter calls.
        if (adapter == null) {
            service.getService().stopSelf();
        }
    }

    @Override
    public void start(int level) {
        try {
            // When Bluetooth is off, start does nothing and reports nothing.
            if (adapter != null && adapter.isEnabled()) {
                adapter.startLeScan(this);
            }
        } catch (SecurityException e) {
            // Missing Bluetooth permission ends the whole service.
            service.getService().stopSelf();
        }
    }

    @Override
    public void stop() {
        if (adapter != null) {
            adapter.stopLeScan(this);
        }
        service.notifyScanStopped();
        // Sent even when there was no adapter to stop.
        service.notifyScanFinished();
    }

    @Override
    public boolean isSupported() {
        // True only on KitKat or older while the connection type is wifi.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
                && NetworkUtils.getConnectionType(service.getService().getApplication()).equals("wifi");
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] bytes) {
        store.onDeviceFound(device, this);
        try {
            Beacon s = SampleFactory.fromScanRecord(device, rssi, bytes);
            service.onSample(s);
            // Blocks the callback thread, spacing out delivered samples; an interrupt is only
            // printed.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(18)
    private BluetoothManager getBluetoothManager(Context context) {
        // Can return null, which initialize checks.
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

}
