// Stand-in for Google Maps' CameraUpdate: a camera move, resolved against the map's size when applied.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera that shows the bounds centred, as close as fits inside the padded view. */
    CameraPosition resolve(CameraPosition current, int width, int height, float density) {
        double west = Projection.mercatorX(bounds.southwest.longitude);
        double east = Projection.mercatorX(bounds.northeast.longitude);
        if (east < west) {
            east += 1.0;
        }
        double spanX = east - west;
        double spanY = Projection.mercatorY(bounds.southwest.latitude) - Projection.mercatorY(bounds.northeast.latitude);
        double availableWidth = Math.max(1, width - 2 * padding);
        double availableHeight = Math.max(1, height - 2 * padding);
        double zoom = GoogleMap.MAX_ZOOM;
        if (spanX > 0) {
            zoom = Math.min(zoom, log2(availableWidth / (spanX * Projection.worldSize(0f, density))));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2(availableHeight / (spanY * Projection.worldSize(0f, density))));
        }
        LatLng center = new LatLng(
                Projection.latitudeOf((Projection.mercatorY(bounds.southwest.latitude) + Projection.mercatorY(bounds.northeast.latitude)) / 2.0),
                (west + east) / 2.0 * 360.0 - 180.0);
        // Keeps the current tilt and bearing, where the real newLatLngBounds update sets both to
        // 0.
        return new CameraPosition(center, (float) zoom, current.tilt, current.bearing);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
