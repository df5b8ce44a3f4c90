/*
 * Sends a list of station ids; the list reference is stored as given, and null stays null.
 */
package com.solbetor.finder.entities.queries.requests;

import java.util.List;

public class FavoritesStoreRequest extends BaseRequest {

    private List<Integer> stationIds;

    public void setStationIds(List<Integer> stationIds) {
        this.stationIds = stationIds;
    }
}
