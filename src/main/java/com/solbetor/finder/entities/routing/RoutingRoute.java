package com.solbetor.finder.entities.routing;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoutingRoute {
    /**
     * Each leg holds its own steps and end points, so the data nests route, then leg, then step.
     */
    @SerializedName("legs") private List<RoutingLeg> legs;
    @SerializedName("overview_polyline") private RoutingOverviewPolyline overviewPolyline;
    @SerializedName("copyrights") private String copyrights;

    public List<RoutingLeg> getLegs() {
        return legs;
    }

    public void setLegs(List<RoutingLeg> legs) {
        this.legs = legs;
    }

    public RoutingOverviewPolyline getOverviewPolyline() {
        return overviewPolyline;
    }

    public void setOverviewPolyline(RoutingOverviewPolyline overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public String getCopyrights() {
        return copyrights;
    }

    public void setCopyrights(String copyrights) {
        this.copyrights = copyrights;
    }
}
