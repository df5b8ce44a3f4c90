/*
 * Runnable that binds a drawer row view to the controller's label for a given position. The view
 * and position are fixed at construction, and the bind happens on whatever thread or handler runs
 * it.
 */
package com.solbetor.finder.support;

import com.solbetor.finder.ui.buttons.DrawerRowView;

class ItemBinder implements Runnable {

    final NavigationDrawerController owner;
    final DrawerRowView adapterView;
    final int position;

    ItemBinder(NavigationDrawerController owner, DrawerRowView adpaterView, int position){
        this.owner = owner;
        this.adapterView = adpaterView;
        this.position = position;
    }

    @Override
    public void run() {
        adapterView.bind(owner.labelFor(position));
    }
}
