/*
 * Captures one location reading with an integer source tag; a null Location leaves the sample
 * unfixed at coordinates 0, 0.
 */
package com.solbetor.finder.support.webview;

import android.location.Location;

public class LocationSample {
    private boolean fixed = false;
    private double latitude = 0;
    private double longitude = 0;
    private int source;

    public LocationSample(int source, Location location) {
        this.source = source;
        if (location != null) {
            setLatitude(location.getLatitude());
            setLongitude(location.getLongitude());
            // Set only when a Location was supplied, so it records whether a reading existed,
            // whatever its coordinate values are.
            fixed = true;
        }
    }

    public int getSource() {
        return source;
    }

    /**
     * True only when both coordinates are nonzero, so a real fix on the equator (latitude 0)
     * reports false here even though isFixed is true.
     */
    public boolean hasCoordinates() {
        return (getLatitude() != 0 && getLongitude() != 0);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isFixed() {
        return fixed;
    }
}
