/*
 * Gets a country code from the activity's current location on its own thread and sets the distance
 * unit used: 1 for "US", 0 for any other code, and leaves it unchanged when no code is found.
 */
package com.solbetor.finder.config;

import com.solbetor.finder.util.LocationUtils;
import com.solbetor.finder.util.StringUtils2;

class CountryLookupThread extends Thread {

    final CountryLookupRunnable scheduler;

    CountryLookupThread(CountryLookupRunnable scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        String code = LocationUtils.getCountryCode2(scheduler.owner.activity.getLocation(), scheduler.owner.activity);
        if (!StringUtils2.isEmpty(code)) {
            if (code.equals("US")) {
                scheduler.owner.settings.setDistanceUsed(1);
            } else {
                scheduler.owner.settings.setDistanceUsed(0);
            }
        }
    }

}
