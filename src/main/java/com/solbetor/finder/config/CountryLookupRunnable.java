/*
 * When the posted delay elapses, starts a CountryLookupThread so the lookup runs off the handler's
 * thread.
 */
package com.solbetor.finder.config;

class CountryLookupRunnable implements Runnable {

    final StartupController owner;

    CountryLookupRunnable(StartupController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new CountryLookupThread(this).start();
    }
}
