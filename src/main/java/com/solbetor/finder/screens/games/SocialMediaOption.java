/*
 * Holds one social network choice on the login screen: the network, a remember flag and its
 * checkbox. All are fixed at construction and read through getters.
 */
package com.solbetor.finder.screens.games;

import android.widget.CheckBox;

import com.solbetor.finder.entities.unsorted.SocialMedia;

class SocialMediaOption {
    final GamesSocialNetworkLoginScreen screen;
    private final SocialMedia socialMedia;
    /**
     * A copy taken at construction; later taps on the checkbox do not change it.
     */
    private final boolean remember;
    private final CheckBox checkBox;
    public SocialMediaOption(GamesSocialNetworkLoginScreen _screen, SocialMedia _socialMedia, boolean _remember,
                             CheckBox _checkedBox) {
        screen = _screen;
        socialMedia = _socialMedia;
        remember = _remember;
        checkBox = _checkedBox;
    }

    public SocialMedia getSocialMedia() {
        return socialMedia;
    }

    public boolean isRemembered() {
        return remember;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
