/*
 * Posted by showTopLeftProgress; rechecking the parent here means queued repeats add the bar only
 * once.
 */
package com.solbetor.finder.screens.maps;

final class TopLeftProgressShower implements Runnable {
    final BaseMapActivity owner;

    TopLeftProgressShower(final BaseMapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.topLeftProgress.getParent() == null) {
            owner.addProgressBar(owner.topLeftProgress);
        }
    }
}
