// Stand-in for Google Maps' GoogleMap (the map inside a MapView): keeps its markers, polylines and
// camera, readable by a test, moves the camera over the view's real size, and tells its listeners
// of camera changes (after the view is laid out and after each camera move) and of taps.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap implements Marker.Owner {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera;
    private boolean myLocationEnabled;
    private boolean cameraChangePending;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(MapView view, CameraPosition camera) {
        this.view = view;
        this.camera = clamp(camera);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void animateCamera(CameraUpdate update) {
        // Moves at once with no animation, unlike the real animateCamera, which eases the camera
        // over time.
        camera = clamp(update.resolve(camera, view.mapWidth(), view.mapHeight(), view.density()));
        view.postInvalidate();
        postCameraChange();
    }

    public Projection getProjection() {
        return new Projection(camera, view.mapWidth(), view.mapHeight(), view.density());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only a flag here: no location dot is drawn and no permission is checked, unlike the real
        // map.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
        if (listener != null && view.getWidth() > 0 && view.getHeight() > 0) {
            postCameraChange();
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Callable from any thread here; the real map throws IllegalStateException off the main
     * thread.
     */
    public synchronized Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public synchronized Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    public synchronized void clear() {
        markers.clear();
        polylines.clear();
        view.postInvalidate();
    }

    public synchronized List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    public synchronized List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<Polyline>(polylines));
    }

    @Override
    public synchronized void onRemove(Marker marker) {
        markers.remove(marker);
        view.postInvalidate();
    }

    @Override
    public void onChange(Marker marker) {
        view.postInvalidate();
    }

    /** A tap on the view: the top-most marker under it gets the click, else the map does. */
    void onTap(int x, int y) {
        Projection projection = getProjection();
        List<Marker> current = getMarkers();
        for (int i = current.size() - 1; i >= 0; i--) {
            Marker marker = current.get(i);
            if (view.markerArea(marker, projection.toScreenLocation(marker.getPosition())).contains(x, y)) {
                if (markerClickListener != null) {
                    // The return value is ignored; in the real map, false lets the default
                    // behaviour move the camera to the marker and open its info window.
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    /** One notice for any number of changes before the main looper runs it. */
    void postCameraChange() {
        if (cameraChangePending) {
            return;
        }
        cameraChangePending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cameraChangePending = false;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                }
            }
        });
    }

    private static CameraPosition clamp(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        return zoom == position.zoom ? position : new CameraPosition(position.target, zoom, position.tilt, position.bearing);
    }
}
