package com.solbetor.finder.screens.deals;

/**
 * Posted runnable that clears the list screen's adapter while a new query runs.
 */
class DealsListRefresher implements Runnable {
    final DealsListScreen listScreen;

    DealsListRefresher(DealsListScreen screen) {
        listScreen = screen;
    }

    @Override
    public void run() {
        listScreen.adapter.clear();
    }
}
