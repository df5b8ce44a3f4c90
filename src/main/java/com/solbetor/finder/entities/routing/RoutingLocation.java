/*
 * One route point; SerializedName binds the JSON keys lat and lng to these doubles, which stay 0.0
 * when a key is missing.
 */
package com.solbetor.finder.entities.routing;

import com.google.gson.annotations.SerializedName;

public class RoutingLocation {

    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
