/*
 * Button callback that captures a SocialNetworksScreen, a list position and a SocialMedia entry
 * when it is built, and passes all three to the screen's static requestSignOut on click.
 */
package com.solbetor.finder.screens.settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.entities.unsorted.SocialMedia;

class SocialMediaSelectionCallback implements MaterialDialog.SingleButtonCallback {
    final SocialNetworksScreen screen;
    final int position;
    final SocialMedia media;

    SocialMediaSelectionCallback(SocialNetworksScreen socialNetworksScreen, int position, SocialMedia media) {
        this.screen = socialNetworksScreen;
        this.position = position;
        this.media = media;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        // The dialog and the pressed action are ignored, so every button given this callback makes
        // the same call.
        SocialNetworksScreen.requestSignOut(this.screen, this.position, this.media);
    }
}
