/*
 * Models one leg of a route as Gson reads it from snake_case JSON keys: an ordered list of steps
 * plus the leg's start and end locations, each held as a RoutingLocation.
 */
package com.solbetor.finder.entities.routing;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoutingLeg {
    /**
     * Step order is the order of the JSON array; Gson leaves this null if the "steps" key is
     * absent.
     */
    @SerializedName("steps") private List<RoutingStep> steps;
    @SerializedName("start_location") private RoutingLocation startLocation;
    @SerializedName("end_location") private RoutingLocation endLocation;

    public List<RoutingStep> getSteps() {
        return steps;
    }

    public void setSteps(List<RoutingStep> steps) {
        this.steps = steps;
    }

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
