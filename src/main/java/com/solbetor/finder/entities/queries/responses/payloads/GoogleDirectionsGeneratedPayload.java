/*
 * Holds a single RoutingRoute and, unlike most payloads here, has a setter, so code can fill it
 * rather than only a parser.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.routing.RoutingRoute;

/**
 * The first route of a directions reply.
 */
public class GoogleDirectionsGeneratedPayload extends BasePayload {

    private RoutingRoute route;

    public RoutingRoute getRoute() {
        return route;
    }

    public void setRoute(RoutingRoute route) {
        this.route = route;
    }
}
