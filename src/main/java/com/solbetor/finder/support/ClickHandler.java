/*
 * Drawer row click listener: it locks the activity's interaction, passes the view to
 * onDrawerItemClicked, and unlocks only if that call returns false, so further clicks are blocked
 * while a handled click is in progress.
 */
package com.solbetor.finder.support;

import android.view.View;

class ClickHandler implements View.OnClickListener {

    final NavigationDrawerController owner;

    ClickHandler(NavigationDrawerController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.activity != null && owner.activity.isInteractionAllowed()) {

            owner.activity.lockInteraction();

            if (!owner.activity.onDrawerItemClicked(v)){
                owner.activity.unlockInteraction();
            }
        }
    }
}
