/*
 * Drawer toggle tied to the toolbar. When the drawer settles open or closed, it records the state
 * in the controller's static drawerState (1 open, 2 closed), reapplies the current action bar
 * title and hides the keyboard; opening also sets the sidebar-opened flag in settings. Every raw
 * state change is forwarded to the controller.
 */
package com.solbetor.finder.support;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.solbetor.finder.util.KeyboardUtils;

class NavigationDrawerToggle extends ActionBarDrawerToggle {


    final NavigationDrawerController owner;

    NavigationDrawerToggle(NavigationDrawerController owner, Activity activity, DrawerLayout drawerLayout,
                           Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.owner = owner;
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        // All of this is skipped while the controller has no context, and in that case drawerState
        // keeps its previous value.
        if (owner.context != null) {
            owner.context.getSupportActionBar().setTitle(owner.context.getSupportActionBar().getTitle());
            NavigationDrawerController.drawerState = 2;
            KeyboardUtils.hideKeyboard(owner.context);
        }
    }

    /**
     * Called when a drawer has settled in a completely open state.
     */
    @Override
    public void onDrawerOpened(View drawerView) {

        if (owner.context != null) {
            // Set on every full open, because this callback cannot tell whether the user or code
            // opened the drawer.
            owner.context.getAppSettings().setSidebarOpenedByUser(true);
            owner.context.getSupportActionBar().setTitle(owner.context.getSupportActionBar().getTitle());
            NavigationDrawerController.drawerState = 1;
            KeyboardUtils.hideKeyboard(owner.context);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        owner.onDrawerStateChanged(newState);
    }
}
