/*
 * Unlocks interaction on the social login screen when its dialog is dismissed, whether by a
 * button, back press or outside touch.
 */
package com.solbetor.finder.screens.games;

import android.content.DialogInterface;

class LoginCancelDismissListener implements DialogInterface.OnDismissListener {
    final GamesSocialNetworkLoginScreen screen;
    LoginCancelDismissListener(GamesSocialNetworkLoginScreen _screen) {
        screen = _screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.unlockInteraction();
    }
}
