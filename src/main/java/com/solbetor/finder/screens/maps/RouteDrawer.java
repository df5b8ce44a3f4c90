/*
 * Posted by drawRoute, it adds a polyline built from the given options to the activity's map when
 * the handler runs it.
 */
package com.solbetor.finder.screens.maps;

import com.google.android.gms.maps.model.PolylineOptions;

class RouteDrawer implements Runnable {
    final BaseMapActivity owner;
    final PolylineOptions options;

    RouteDrawer(final BaseMapActivity owner, final PolylineOptions options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void run() {
        owner.mapView.getMap().addPolyline(options);
    }
}
