/*
 * removeCenterProgress posts it to the handler rather than starting it, so run executes there and
 * nulls the field.
 */
package com.solbetor.finder.screens.maps;

class SpinnerRemover extends Thread {

    final BaseMapActivity owner;

    SpinnerRemover(final BaseMapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.mapContainer.removeView(owner.centerProgress);
        owner.centerProgress = null;
    }

}
