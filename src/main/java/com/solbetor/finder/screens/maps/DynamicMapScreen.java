/*
 * Map search screen that refetches station results as the map camera changes. A fetch starts from
 * requestWindowFeatures, again on every camera idle, and on camera moves that RouteUtils judges
 * worth rerouting. configureRequest fills each station-list request from the map's visible region,
 * padded by one full span on every side.
 */
package com.solbetor.finder.screens.maps;

import android.graphics.Rect;

import com.solbetor.finder.entities.queries.requests.StationListRequest;
import com.solbetor.finder.support.webview.MapCameraState;
import com.solbetor.finder.util.RouteUtils;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public class DynamicMapScreen extends BaseMapActivity {

    @Override
    protected void initFields() {
    }

    @Override
    protected void requestWindowFeatures() {
        // Starts a fetch. onCameraMove also calls this after refreshing, so it acts as a fetch
        // trigger rather than window setup.
        startFetch();
    }

    @Override
    protected void onCameraIdle(CameraPosition cameraPosition) {
        // Every camera idle triggers a new fetch for the region now visible.
        startFetch();
    }

    @Override
    public boolean isInteractionAllowed() {
        return true;
    }

    @Override
    protected void configureRequest(StationListRequest request) {
        request.updateRequest(this);
        // The bounds come from the live map projection, so the request matches what is on screen
        // when it is built.
        LatLngBounds bounds = mapView.getMap().getProjection().getVisibleRegion().latLngBounds;
        // The names are swapped here: lastLongitude holds the latitude span and lastLatitude the
        // longitude span. setSpanLat below receives lastLongitude.
        lastLongitude = bounds.northeast.latitude - bounds.southwest.latitude;
        lastLatitude = bounds.northeast.longitude - bounds.southwest.longitude;
        // The center is the southwest corner plus half of each span.
        centerLatitude = bounds.southwest.latitude + lastLongitude / 2;
        centerLongitude = bounds.southwest.longitude + lastLatitude / 2;
        request.setRequestListType(1);
        request.setLatitude(centerLatitude);
        request.setLongitude(centerLongitude);
        // The requested box reaches one span past each visible edge. Example: visible latitudes 10
        // to 12 give a span of 2, a center of 11, a minimum of 8 and a maximum of 14, which is
        // three times the visible height.
        request.setMaxLat(bounds.northeast.latitude + lastLongitude);
        request.setMaxLong(bounds.northeast.longitude + lastLatitude);
        request.setMinLat(bounds.southwest.latitude - lastLongitude);
        request.setMinLong(bounds.southwest.longitude - lastLatitude);
        request.setSpanLat(lastLongitude);
        request.setSpanLong(lastLatitude);
    }

    @Override
    protected void onCameraMove(CameraPosition cameraPosition) {
        // Packs the new camera position, the pending position held by the base class, the map and
        // a fixed zoom level into one state for RouteUtils.
        MapCameraState cameraState = dispatchIdleCamera(cameraPosition);

        // Most moves are ignored; only those RouteUtils flags update the dirty state and fetch
        // again.
        if (RouteUtils.shouldReroute(cameraState)) {
            refreshResults(cameraState, cameraPosition);
            requestWindowFeatures();
        }
    }

    @Override
    protected Rect getPadding() {
        // Left padding of 2dp in pixels, for example 4px at density 2.0, with no padding on the
        // other sides.
        return new Rect((int) (2 * displayMetrics.density), 0, 0, 0);
    }

    private MapCameraState dispatchIdleCamera(CameraPosition cameraPosition) {
        MapCameraState cameraState = new MapCameraState();
        cameraState.setCameraPosition(cameraPosition);
        cameraState.setPendingPosition(this.cameraPosition);
        cameraState.setMap(mapView.getMap());
        cameraState.setZoomLevel(0.85);
        return cameraState;
    }

    protected void refreshResults(final MapCameraState cameraState, final CameraPosition pendingRequest) {
        if (RouteUtils.isCoordinateMismatch(cameraState)) {
            // dirty is set only when the zoom is at most 13.0, that is, zoomed out.
            dirty = dispatchCameraMove(pendingRequest);
        }
    }

    private boolean dispatchCameraMove(CameraPosition cameraPosition) {
        return cameraPosition.zoom <= 13.0;
    }

    @Override
    protected String getScreenName() {
        return "Map Search";
    }

    @Override
    protected void setupToolbar() {
    }
}
