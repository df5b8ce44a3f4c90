package com.solbetor.finder.screens.deals;

/**
 * Posted runnable that asks the list screen's adapter to refresh its contents.
 */
class DealsListRefresher implements Runnable {
    final DealsListScreen listScreen;

    DealsListRefresher(DealsListScreen screen) {
        listScreen = screen;
    }

    @Override
    public void run() {
        listScreen.adapter.refresh();
    }
}
