/*
 * Holds the JSON points string of a route overview.
 */
package com.solbetor.finder.entities.routing;

import com.google.gson.annotations.SerializedName;

/**
 * A route's whole path as an encoded polyline.
 */
public class RoutingOverviewPolyline {

    @SerializedName("points")
    private String points;

    public String getPoints() {
        return points;
    }

    /**
     * True only for a non-null, non-empty string, so an empty points value counts the same as no
     * path at all.
     */
    public boolean isValidEntry() {
        return points != null && points.length() > 0;
    }
}
