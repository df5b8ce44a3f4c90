/*
 * Turns the fetched station into a plain-text share intent with the station name as subject.
 */
package com.solbetor.finder.actions;

import android.content.Intent;

import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.screens.StandardActivity;

/**
 * Shares a station: its name, address and a map link, through the system share chooser.
 */
class StationDetailsShareHandler extends StationDetailsHandler {

    StationDetailsShareHandler(int stationId, StandardActivity activity) {
        super(stationId, activity);
    }

    @Override
    void onStationLoaded(StationDetailsPayload station) {
        // Four lines result; for example, latitude 40.5 and longitude -3.7 end the body with
        // "...maps?q=40.5,-3.7". Null fields are concatenated as the text "null".
        String body = station.getName() + "\n"
                + station.getAddress() + "\n"
                + station.getCity() + ", " + station.getState() + " " + station.getZip() + "\n"
                + "http://maps.google.com/maps?q=" + station.getLatitude() + "," + station.getLongitude();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, station.getName());
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        // The chooser title comes from the app config, so the user picks the target app each time.
        activity.startActivity(Intent.createChooser(sendIntent, activity.getAppConfig().getShareAppDialogTitle()));
    }
}
