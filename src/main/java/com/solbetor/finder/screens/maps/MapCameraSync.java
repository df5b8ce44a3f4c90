/*
 * Runs on the activity's handler when a fetch begins, saving the map's current camera into
 * cameraPosition.
 */
package com.solbetor.finder.screens.maps;

final class MapCameraSync implements Runnable {
    final BaseMapActivity owner;

    MapCameraSync(final BaseMapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.cameraPosition = owner.mapView.getMap().getCameraPosition();
    }
}
