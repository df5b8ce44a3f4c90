/*
 * Builds marker options for stations in the background and then places them on the map.
 * createMarkerOptions runs in doInBackground and appends to the screen's shared markerOptions
 * list. showMarkers runs in onPostExecute on the main thread: it adds each queued option to the
 * map, records the resulting marker in the screen's markers map under the station id, and then
 * empties the list.
 */
package com.solbetor.finder.screens.maps;

import android.os.AsyncTask;

import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.styledviewdata.StyledButton;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.google.android.gms.maps.model.MarkerOptions;

class MarkerBuildTask extends AsyncTask<String, Void, String> {
    final BaseMapActivity screen;

    MarkerBuildTask(BaseMapActivity outerInstance) {
        super();
        this.screen = outerInstance;
    }

    @Override
    protected String doInBackground(String... params) {
        return this.createMarkerOptions(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.showMarkers(result);
    }

    /**
     * Skips null stations, stations that already have a marker, and pin styles without colours.
     * For example, with stations 4 and 7 where 4 is already in markers, only 7 gets options. The
     * returned string is not read by showMarkers.
     */
    protected String createMarkerOptions(String... params) {
        String ret;
        if(this.screen.markers != null && !ListUtils2.isEmptyList(this.screen.stations)) {
            for (StationDetailsPayload station : this.screen.stations) {
                if(station != null && !this.screen.markers.containsKey(station.getId())) {
                    StyledButton button = (StyledButton) StyleViewHelper.lookupStyledView(station.getBrandId(), "MapPinStyle");
                    if(button.getColours() != null) {
                        MarkerOptions opts = this.screen.buildMarkerOptions(station, button, station.getId() == this.screen.selectedStationId);
                        this.screen.markerOptions.add(opts);
                    }
                }
            }
            ret = "Executed";
        }
        else {
            ret = "";
        }

        return ret;
    }

    protected void showMarkers(String result) {
        if(this.screen.markerOptions != null && this.screen.markers != null) {
            int index = 0;
            while(true) {
                if(index >= this.screen.markerOptions.size()) {
                    break;
                }

                MarkerOptions opt = this.screen.markerOptions.get(index);
                // the marker title holds the station id
                this.screen.markers.put(Integer.parseInt(opt.getTitle()), this.screen.mapView.getMap().addMarker(opt));
                ++index;
            }

            // Clearing the list keeps the next run from adding these same options a second time.
            this.screen.markerOptions.clear();
        }

        // Progress is hidden and the toolbar is set up even when nothing was placed.
        this.screen.hideTopLeftProgress();
        this.screen.setupToolbar();
    }
}
