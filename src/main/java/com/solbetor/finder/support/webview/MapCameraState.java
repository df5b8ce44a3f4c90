/*
 * Holds a GoogleMap reference with a current camera position, a second pending camera position and
 * a zoom level. Fields start null or 0 and change only through the setters, so readers must handle
 * null until each one is set.
 */
package com.solbetor.finder.support.webview;

import com.google.android.gms.maps.model.CameraPosition;

public class MapCameraState {
    private com.google.android.gms.maps.GoogleMap map;
    private CameraPosition cameraPosition;
    private CameraPosition pendingPosition;
    /**
     * Kept as a separate double, apart from the zoom inside cameraPosition; setting one does not
     * update the other.
     */
    private double zoomLevel;

    public com.google.android.gms.maps.GoogleMap getMap() {
        return map;
    }

    public void setMap(com.google.android.gms.maps.GoogleMap map) {
        this.map = map;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public CameraPosition getPendingPosition() {
        return pendingPosition;
    }

    public void setPendingPosition(CameraPosition pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
