/*
 * Runnable that builds a new FilterAdapter from the controller's brand source, items, activity and
 * click listener, then installs it on the drawer list, replacing any earlier adapter.
 */
package com.solbetor.finder.support;

import com.solbetor.finder.ui.adapters.FilterAdapter;

class AdapterAttacher implements Runnable {

    final NavigationDrawerController owner;
    AdapterAttacher(NavigationDrawerController owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.adapter = new FilterAdapter(owner.brandSource, owner.items, owner.activity, owner.clickListener);
        owner.drawerList.setAdapter(owner.adapter);
    }
}
