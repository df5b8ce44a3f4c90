/*
 * Names one station by id for a details lookup; 0 until set.
 */
package com.solbetor.finder.entities.queries.requests;

public class StationDetailsRequest extends BaseRequest {

    private int stationId;

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }
}
