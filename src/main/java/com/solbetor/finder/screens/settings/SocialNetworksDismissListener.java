/*
 * Dismiss listener that calls unlockInteraction on the SocialNetworksScreen it was built with each
 * time the dialog is dismissed, whatever the cause.
 */
package com.solbetor.finder.screens.settings;

import android.content.DialogInterface;

class SocialNetworksDismissListener implements DialogInterface.OnDismissListener {
    final SocialNetworksScreen screen;

    SocialNetworksDismissListener(SocialNetworksScreen socialNetworksScreen) {
        this.screen = socialNetworksScreen;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.screen.unlockInteraction();
    }
}
