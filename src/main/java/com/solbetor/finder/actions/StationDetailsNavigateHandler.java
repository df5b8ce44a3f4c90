/*
 * Fetches the station by id through the base query and passes the whole payload to the navigator's
 * check-in screen; a failed or empty fetch opens nothing.
 */
package com.solbetor.finder.actions;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.screens.StandardActivity;

/**
 * Opens the check-in for a station given by id.
 */
class StationDetailsNavigateHandler extends StationDetailsHandler {

    StationDetailsNavigateHandler(int stationId, StandardActivity activity) {
        super(stationId, activity);
    }

    @Override
    void onStationLoaded(StationDetailsPayload station) {
        new Navigator(activity).openCheckIn(station);
    }
}
