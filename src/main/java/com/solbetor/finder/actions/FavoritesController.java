/*
 * Opens the station list limited to the stored favourite ids, centred on the current location.
 * When no favourites are stored, it shows the "mainscreen|noFavorites" label instead and neither
 * syncs nor navigates.
 */
package com.solbetor.finder.actions;

import android.location.Location;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.support.FavoritesManager;

import java.util.List;

/**
 * Sends the favourite stations to the server and lists them.
 */
class FavoritesController {

    private final StandardActivity activity;

    FavoritesController(StandardActivity activity) {
        this.activity = activity;
    }

    void loadFavoriteStations() {
        List<Integer> stationIds = FavoritesManager.getStationIds(activity);
        if (stationIds.isEmpty()) {
            ToastHelper.showLabel(activity, "mainscreen|noFavorites", activity.brandId, true);
            return;
        }
        // The sync runs only after the empty check, so an empty favourites list never reaches the
        // server.
        FavoritesManager.sync(activity);
        Location location = activity.getLocation();
        // Without a known location, both coordinates fall back to 0.0 instead of blocking the
        // list.
        new Navigator(activity).openStationListByIds(location == null ? 0.0D : location.getLatitude(),
                location == null ? 0.0D : location.getLongitude(), stationIds);
    }
}
