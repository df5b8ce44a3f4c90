/*
 * Builds the query map for a directions call from three settable values and overrides the
 * BaseRequest null. None of the base request fields go into the map.
 */
package com.solbetor.finder.entities.queries.requests;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Route request for the directions web service, sent as GET query parameters; points are
 * place text or "lat,lng".
 */
public class GoogleDirectionsRequest extends BaseRequest {

    private String origin;
    private String destination;
    private List<String> waypoints;

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setWaypoints(List<String> waypoints) {
        this.waypoints = waypoints;
    }

    /**
     * origin, destination and, when set, the intermediate waypoints joined with "|".
     */
    @Override
    public Map<String, String> getQueryParameters() {
        Map<String, String> params = new HashMap<>();
        // origin and destination are always put, even when null, because HashMap accepts null
        // values.
        params.put("origin", origin);
        params.put("destination", destination);
        // A null or empty list leaves the waypoints key out entirely.
        if (waypoints != null && !waypoints.isEmpty()) {
            StringBuilder joined = new StringBuilder();
            for (String waypoint : waypoints) {
                // The separator goes before every item except the first, so A, B, C becomes A|B|C
                // with no trailing bar.
                if (joined.length() > 0) {
                    joined.append('|');
                }
                joined.append(waypoint);
            }
            params.put("waypoints", joined.toString());
        }
        return params;
    }
}
