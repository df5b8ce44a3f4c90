package com.solbetor.finder.screens.settings;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;
import com.solbetor.finder.entities.unsorted.SocialMedia;

/**
 * Captures the list position and network at creation so the dialog action signs out that specific
 * entry.
 */
class SocialMediaSelectionCallback implements v {
    final SocialNetworksScreen screen;
    final int position;
    final SocialMedia media;

    SocialMediaSelectionCallback(SocialNetworksScreen socialNetworksScreen, int position, SocialMedia media) {
        this.screen = socialNetworksScreen;
        this.position = position;
        this.media = media;
    }

    @Override
    public void a(h dialog, c_2 action) {
        // Whichever dialog action invokes this callback leads to a sign-out.
        this.screen.signOutNetwork(this.position, this.media);
    }
}
