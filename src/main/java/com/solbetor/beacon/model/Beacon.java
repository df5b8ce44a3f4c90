/*
 * Holds one beacon reading as a plain serializable value. The identity fields are fixed after
 * construction except txPower, while the signal, level, previous level and last-seen time are set
 * by whoever builds or updates the reading. The copy constructor duplicates every field, so a copy
 * can be kept unchanged while the original goes on being updated.
 */
package com.solbetor.beacon.model;

import java.io.Serializable;

/**
 * One iBeacon sample: identity (uuid, major, minor), signal and proximity level. Level runs from
 * 1 (far) to 3 (immediate), 0 once the beacon has gone quiet; rssi is kept on the same 1 to 3
 * scale, not in dBm.
 */
public class Beacon implements Serializable {

    private String uuid;
    private int major;
    private int minor;
    private int txPower;
    private double rssi;
    private int level;
    /**
     * SampleFactory does not set this, so it stays 0 until something else sets it.
     */
    private int previousLevel;
    /**
     * Milliseconds since the epoch, as SampleFactory stamps it from System.currentTimeMillis.
     */
    private long lastSeen;

    public Beacon(String uuid, int major, int minor, int txPower) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
    }

    public Beacon(Beacon other) {
        this.uuid = other.uuid;
        this.major = other.major;
        this.minor = other.minor;
        this.txPower = other.txPower;
        this.rssi = other.rssi;
        this.level = other.level;
        this.previousLevel = other.previousLevel;
        this.lastSeen = other.lastSeen;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public double getRssi() {
        return rssi;
    }

    public void setRssi(double rssi) {
        this.rssi = rssi;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPreviousLevel() {
        return previousLevel;
    }

    public void setPreviousLevel(int previousLevel) {
        this.previousLevel = previousLevel;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }
}
