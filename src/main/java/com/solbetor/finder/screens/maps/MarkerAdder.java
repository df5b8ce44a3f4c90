/*
 * Adds one marker to the screen's map when run. The icon is a bitmap looked up by iconIndex
 * through the app's service helper, and the position is the stored latitude and longitude. Every
 * value is captured at construction, so the runnable can be queued now and run later.
 */
package com.solbetor.finder.screens.maps;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

class MarkerAdder implements Runnable {
    final BaseMapActivity screen;
    final int iconIndex;
    final double latitude;
    final double longitude;

    MarkerAdder(BaseMapActivity outerInstance, int icon, double lat, double longitude) {
        this.screen = outerInstance;
        this.iconIndex = icon;
        this.latitude = lat;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        MarkerOptions opt = new MarkerOptions();
        opt.icon(BitmapDescriptorFactory.fromBitmap(this.screen.app.getServiceHelper().getResourceBitmap(this.iconIndex, this.screen)));
        opt.position(new LatLng(this.latitude, this.longitude));
        this.screen.mapView.getMap().addMarker(opt);
    }
}
