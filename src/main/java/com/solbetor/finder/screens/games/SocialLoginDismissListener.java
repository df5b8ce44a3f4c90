/*
 * Unlocks interaction on the social login screen when its dialog is dismissed by any means.
 */
package com.solbetor.finder.screens.games;

import android.content.DialogInterface;

class SocialLoginDismissListener implements DialogInterface.OnDismissListener {
    final GamesSocialNetworkLoginScreen screen;
    SocialLoginDismissListener(GamesSocialNetworkLoginScreen _screen) {
        screen = _screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.unlockInteraction();
    }
}
