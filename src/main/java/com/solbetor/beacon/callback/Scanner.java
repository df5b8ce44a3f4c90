package com.solbetor.beacon.callback;

/**
 * BluetoothLE scanner used to acquire beacon samples.
 */
public interface Scanner {

    /**
     * Start scanning with the given precision.
     * @param precision scan level.
     */
    void start(int precision);

    /**
     * Stop scanning.
     */
    void stop();

    /**
     * Get the scanner support level.
     * @return if this scanner class functional
     */
    boolean isSupported();

}
