/*
 * Runnable that closes the controller's drawer, and does nothing while no drawer view has been
 * set.
 */
package com.solbetor.finder.support;

class DrawerCloser implements Runnable  {

    final NavigationDrawerController owner;

    DrawerCloser(NavigationDrawerController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        if (owner.drawerView != null) {
            owner.drawerLayout.closeDrawer(owner.drawerView);
        }
    }

}
