/*
 * Posted by disableMapControls; it does nothing before the map view exists and leaves the zoom
 * buttons, which selection toggles separately, untouched.
 */
package com.solbetor.finder.screens.maps;

final class MapControlsDisabler implements Runnable {
    final BaseMapActivity owner;

    MapControlsDisabler(final BaseMapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.mapView != null) {
            // Turns off the map's scroll, tilt and zoom gestures together.
            owner.mapView.getMap().getUiSettings().setScrollGesturesEnabled(false);
            owner.mapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
            owner.mapView.getMap().getUiSettings().setZoomGesturesEnabled(false);
        }
    }
}
