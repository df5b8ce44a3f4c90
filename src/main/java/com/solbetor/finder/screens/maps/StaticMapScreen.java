/*
 * Shows a fixed set of station pins taken from the saved-state bundle, leaving most
 * BaseMapActivity hooks empty. In onCameraIdle it loads the serialized stationsInContext list into
 * stations through onStationsLoaded, then shows an optional ImageFeatureGroup stored under
 * amenity_bitmap. applyAmenityIcons later wraps that group in a new StationListPayload before the
 * base class applies the icons. Pin taps follow the pins_clickable flag, and the screen name
 * follows the station count.
 */
package com.solbetor.finder.screens.maps;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import com.solbetor.finder.entities.queries.requests.StationListRequest;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationListPayload;
import com.solbetor.finder.entities.stations.list.ImageFeatureGroup;
import com.solbetor.finder.util.Logger;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used when single or multiple pins are just displayed on map.
 * 
 */
public class StaticMapScreen extends BaseMapActivity {
    private ImageFeatureGroup amenityGroup;

    @Override
    protected void initFields() {
    }

    @Override
    protected void requestWindowFeatures() {
    }

    @Override
    protected void onCameraIdle(CameraPosition pos) {
        // Stations load before the amenity group is read, so amenityGroup is still unset during
        // this call.
        initState(savedState);
        if (savedState != null && savedState.containsKey("amenity_bitmap")) {
            amenityGroup = (ImageFeatureGroup) savedState.get("amenity_bitmap");
            if (amenityGroup != null) {
                showFeatureImage(amenityGroup);
            }
        }
    }

    @Override
    protected void onCameraMove(CameraPosition pos) {
    }

    @Override
    public boolean isInteractionAllowed() {
        // Bundle.getBoolean returns false when pins_clickable is absent, so pins are not clickable
        // by default.
        return savedState.getBoolean("pins_clickable");
    }

    @Override
    protected void configureRequest(StationListRequest stationRequest) {
    }

    @Override
    protected void setupScreenState() {
    }

    @Override
    protected Rect getPadding() {
        return new Rect(((int) (2.0F * displayMetrics.density)), 0, 0, 0);
    }

    @Override
    protected void applyAmenityIcons(Bitmap mapIcon) {
        // Replaces stationList with a new payload holding only amenityGroup, which is null unless
        // onCameraIdle found one.
        stationList = new StationListPayload();
        stationList.setImageFeatureGroup(amenityGroup);
        super.applyAmenityIcons(mapIcon);
    }

    private void initState(Bundle saveState) {
        // Any exception from reading the list or loading the markers is logged verbosely and
        // skipped, leaving the earlier stations as they were.
        try {
            ArrayList<StationDetailsPayload> stations =
                    (ArrayList<StationDetailsPayload>) saveState.getSerializable("stationsInContext");
            updateMarkers(stations);
        } catch (Exception e) {
            Logger.logVerbose("MapScreen", e.getMessage());
        }
    }

    private void updateMarkers(List<StationDetailsPayload> stations) {
        this.stations = stations;
        onStationsLoaded(stations);
    }

    @Override
    protected void setupToolbar() {
    }

    @Override
    protected String getScreenName() {
        // A null list or at most one station gives Map Single Station, and two or more give
        // Favorites Map.
        String title = "";
        if (stations == null) {
            title = "Map Single Station";
        } else {
            if (stations.size() <= 1)
                title = "Map Single Station";
            else if (stations.size() > 1)
                title = "Favorites Map";
            else
                title = "Map Single Station";
        }

        return title;
    }
}
