/*
 * Keeps an in-memory map from a device's hardware address to the time it was last reported.
 * Reports before open are dropped, and each open starts an empty map.
 */
package com.solbetor.beacon.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the devices the legacy scan callback has reported and when each was last seen.
 */
public class DeviceTracker {

    private Map<String, Long> lastSeen;

    /**
     * The records are kept in memory only, so the context is not held.
     */
    public DeviceTracker(Context context) {
    }

    public void open() {
        lastSeen = new HashMap<>();
    }

    public synchronized void onDeviceFound(BluetoothDevice device, BluetoothAdapter.LeScanCallback callback) {
        if (lastSeen != null && device != null) {
            // A repeat report overwrites the earlier time, so each address has one entry.
            lastSeen.put(device.getAddress(), System.currentTimeMillis());
        }
    }
}
