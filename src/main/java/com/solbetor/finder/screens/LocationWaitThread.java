/*
 * Background thread that waits for the app's API client to connect, then posts a
 * LocationRequestRunnable to the screen's handler so the update request runs on that handler's
 * thread.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.util.Logger;
import com.google.android.gms.location.LocationRequest;

class LocationWaitThread extends Thread {
    final TireCareScreen screen;
    final LocationRequest request;

    LocationWaitThread(TireCareScreen screen, LocationRequest request) {
        this.screen = screen;
        this.request = request;
    }

    @Override
    public void run() {
        // poll until the API client is connected or the screen is stopped
        while (screen.getApp().getApiClient() != null && !screen.getApp().getApiClient().isConnected()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt is only logged; the loop keeps polling.
                Logger.logException("RequestLocationThread", e);
            }
            // Checked after every 100 ms sleep, so a stopped screen ends the wait within about one
            // interval and posts nothing.
            if (screen.isStopped) {
                return;
            }
        }
        // Also reached when the client is null, which LocationRequestRunnable checks before
        // requesting updates.
        screen.handler.post(new LocationRequestRunnable(this));
    }
}
