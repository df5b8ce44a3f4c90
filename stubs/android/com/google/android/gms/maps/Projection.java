// Stand-in for Google Maps' Projection: converts between LatLng and view pixels for the camera and
// view size it was made for (Web Mercator, 256 dp per world at zoom 0, as Google Maps draws).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /**
     * Tilt and bearing are ignored here; the real projection accounts for both.
     */
    public Point toScreenLocation(LatLng location) {
        double scale = worldSize(camera.zoom, density);
        double dx = mercatorX(location.longitude) - mercatorX(camera.target.longitude);
        if (dx > 0.5) {
            dx -= 1.0;
        } else if (dx < -0.5) {
            dx += 1.0;
        }
        double dy = mercatorY(location.latitude) - mercatorY(camera.target.latitude);
        return new Point((int) Math.round(width / 2.0 + dx * scale), (int) Math.round(height / 2.0 + dy * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = worldSize(camera.zoom, density);
        double x = mercatorX(camera.target.longitude) + (point.x - width / 2.0) / scale;
        double y = mercatorY(camera.target.latitude) + (point.y - height / 2.0) / scale;
        return new LatLng(latitudeOf(y), x * 360.0 - 180.0);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitudeOf(double mercatorY) {
        double y = Math.max(0.0, Math.min(1.0, mercatorY));
        return 90.0 - 360.0 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
    }
}
