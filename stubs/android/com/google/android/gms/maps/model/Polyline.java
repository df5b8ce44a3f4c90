// Stand-in for Google Maps' Polyline: a line drawn on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {

    /**
     * Points and colour are fixed when the line is made, while a Google Maps Polyline can change
     * them later with setPoints and setColor.
     */
    private final List<LatLng> points;
    private final int color;

    public Polyline(PolylineOptions options) {
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }
}
