package com.solbetor.finder.screens.maps;

final class MapControlsDisabler implements Runnable {
    final BaseMapActivity owner;

    MapControlsDisabler(final BaseMapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Null check, because this runs later and the map view may be gone by then.
        if (owner.mapView != null) {
            // Turns off three of the map's c() settings together.
            owner.mapView.getMap().c().b(false);
            owner.mapView.getMap().c().d(false);
            owner.mapView.getMap().c().c(false);
        }
    }
}
