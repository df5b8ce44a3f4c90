/*
 * Carries the route list of a directions reply.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.google.gson.annotations.SerializedName;
import com.solbetor.finder.entities.routing.RoutingRoute;

import java.util.List;

/**
 * A directions web service reply as it comes.
 */
public class GoogleDirectionsRawPayload extends BasePayload {

    /**
     * Pins the JSON key to "routes", so renaming the field does not change which key Gson reads.
     */
    @SerializedName("routes")
    private List<RoutingRoute> routes;

    public List<RoutingRoute> getRoutes() {
        return routes;
    }
}
