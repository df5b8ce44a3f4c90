/*
 * Opens the nearby-station list only when the activity has a location fix; otherwise it shows the
 * "mainscreen|gps_error" label.
 */
package com.solbetor.finder.actions;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.screens.StandardActivity;

/**
 * Lists the stations near the current location; without a location only a GPS error is shown.
 */
class NearbyListController {

    private final StandardActivity activity;

    NearbyListController(StandardActivity activity) {
        this.activity = activity;
    }

    void openNearbyList() {
        // The location is only checked here; openStationList is given no coordinates.
        if (activity.getLocation() != null) {
            new Navigator(activity).openStationList();
        } else {
            ToastHelper.showLabel(activity, "mainscreen|gps_error", activity.brandId, true);
        }
    }
}
