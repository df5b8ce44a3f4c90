/*
 * Copies a beacon's identity and signal values at construction time. The app state is set
 * separately and stays 0 until setAppState is called.
 */
package com.solbetor.finder.entities.beacons;

import com.solbetor.beacon.model.Beacon;

/**
 * One beacon sighting as reported to the server: identity, signal, proximity level and app state.
 */
public class Detection {

    private String uuid;
    private int major;
    private int minor;
    private double rssi;
    private int level;
    private int appState;

    public Detection(Beacon beacon) {
        // String.valueOf stores the uuid as text, whatever type the beacon returns.
        uuid = String.valueOf(beacon.getUuid());
        major = beacon.getMajor();
        minor = beacon.getMinor();
        rssi = beacon.getRssi();
        level = beacon.getLevel();
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }
}
