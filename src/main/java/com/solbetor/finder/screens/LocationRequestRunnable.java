/*
 * Runs on the screen's handler, posted by LocationWaitThread once its polling loop ends; updates
 * are delivered to the screen as listener.
 */
package com.solbetor.finder.screens;

import com.google.android.gms.location.LocationServices;

// requests location updates once the API client is connected
class LocationRequestRunnable implements Runnable {
    final LocationWaitThread thread;

    LocationRequestRunnable(LocationWaitThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // Checked again because the wait loop also ends when the client is null.
        if (thread.screen.getApp().getApiClient() != null && thread.screen.getApp().getApiClient().isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(thread.screen.getApp().getApiClient(), thread.request, thread.screen);
        }
    }
}
