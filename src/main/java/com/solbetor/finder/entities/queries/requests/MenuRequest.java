/*
 * Request naming a station and a food menu by id; both ints stay 0 until set.
 */
package com.solbetor.finder.entities.queries.requests;

public class MenuRequest extends BaseRequest {

    private int stationId;
    private int foodMenuId;

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public void setFoodMenuId(int foodMenuId) {
        this.foodMenuId = foodMenuId;
    }
}
