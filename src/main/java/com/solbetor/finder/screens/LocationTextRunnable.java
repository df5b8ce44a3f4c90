/*
 * Sets the location view's default text to the formatted coordinates of the given location, or to
 * a dashed placeholder when the location is null.
 */
package com.solbetor.finder.screens;

import android.location.Location;

import com.solbetor.finder.util.LocationUtils;

class LocationTextRunnable implements Runnable {
    final TireCareScreen screen;
    final Location location;

    LocationTextRunnable(TireCareScreen screen, Location location) {
        this.screen = screen;
        this.location = location;
    }

    @Override
    public void run() {
        if (location != null) {
            screen.locationView.setDefaultText(LocationUtils.formatCoordinates(location));
        } else {
            screen.locationView.setDefaultText("---  ---");
        }
    }
}
