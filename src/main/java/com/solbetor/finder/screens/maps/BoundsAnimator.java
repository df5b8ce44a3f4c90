/*
 * Posted by animateToBounds, it animates the map camera to fit the bounds with 75 dp of padding,
 * e.g. 150 pixels at density 2.0.
 */
package com.solbetor.finder.screens.maps;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

class BoundsAnimator implements Runnable {
    final BaseMapActivity owner;
    final LatLngBounds bounds;

    BoundsAnimator(final BaseMapActivity owner, final LatLngBounds bounds) {
        this.owner = owner;
        this.bounds = bounds;
    }

    @Override
    public void run() {
        owner.mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int)(75.0f * owner.displayMetrics.density)));
    }
}
