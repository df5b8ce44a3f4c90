/*
 * Runnable that asks the controller to refresh drawer items 11, 17 and 5, in that order.
 */
package com.solbetor.finder.support;

class StartupTasks implements Runnable {

    final NavigationDrawerController owner;

    StartupTasks(NavigationDrawerController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.refreshItem(11);
        owner.refreshItem(17);
        owner.refreshItem(5);
    }
}
