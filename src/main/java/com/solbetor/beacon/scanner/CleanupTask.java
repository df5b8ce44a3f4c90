/*
 * Timer task that has its owning sample cache evict entries not seen recently each time it runs.
 */
package com.solbetor.beacon.scanner;

import java.util.TimerTask;

class CleanupTask extends TimerTask {

    final SampleCache owner;

    CleanupTask(SampleCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.evictExpired();
    }
}
