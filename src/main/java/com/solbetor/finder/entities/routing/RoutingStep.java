/*
 * Models a single step inside a RoutingLeg, read by Gson from the "start_location" and
 * "end_location" keys into two RoutingLocation objects; either field stays null when its key is
 * absent.
 */
package com.solbetor.finder.entities.routing;

import com.google.gson.annotations.SerializedName;

public class RoutingStep {
    @SerializedName("start_location") private RoutingLocation startLocation;
    @SerializedName("end_location") private RoutingLocation endLocation;

    public RoutingLocation getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(RoutingLocation startLocation) {
        this.startLocation = startLocation;
    }

    public RoutingLocation getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(RoutingLocation endLocation) {
        this.endLocation = endLocation;
    }
}
