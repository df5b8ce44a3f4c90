/*
 * Runnable that passes item 9, the key and the new state-list icon to the adapter's
 * updateItemDrawable. It skips the update while the controller has no adapter yet.
 */
package com.solbetor.finder.support;

import android.graphics.drawable.StateListDrawable;

class MarkerIconUpdater implements Runnable {

    final NavigationDrawerController owner;
    final String key;
    final StateListDrawable icon;

    MarkerIconUpdater(NavigationDrawerController owner, String key, StateListDrawable icon) {
        this.owner = owner;
        this.key = key;
        this.icon = icon;
    }

    @Override
    public void run() {

        if (owner.adapter != null) {
            owner.adapter.updateItemDrawable(9, key, icon);
        }
    }
}
