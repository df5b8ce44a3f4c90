/*
 * When the station has been fetched, opens the static map centred on its coordinates with that
 * station as the only entry in the station list.
 */
package com.solbetor.finder.actions;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.screens.StandardActivity;

import java.util.ArrayList;

/**
 * Opens the map of a station given by id, as the station screen's map row does.
 */
class StationDetailsMapHandler extends StationDetailsHandler {

    StationDetailsMapHandler(int stationId, StandardActivity activity) {
        super(stationId, activity);
    }

    @Override
    void onStationLoaded(StationDetailsPayload station) {
        // The map takes a list of stations, so the single loaded station is wrapped in a
        // one-element list.
        ArrayList<StationDetailsPayload> stations = new ArrayList<>();
        stations.add(station);
        // Coordinates go to the map as strings made by String.valueOf.
        new Navigator(activity).openStaticMap(String.valueOf(station.getLatitude()), String.valueOf(station.getLongitude()),
                17, stations, null, false);
    }
}
