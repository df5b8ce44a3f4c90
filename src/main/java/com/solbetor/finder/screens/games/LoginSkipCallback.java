/*
 * Handles the skip button of the login dialog: restyles the toolbar colour, sets result code 1338
 * and finishes, so callers can tell skipping from the 1337 remember path.
 */
package com.solbetor.finder.screens.games;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class LoginSkipCallback implements MaterialDialog.SingleButtonCallback {
    final GamesSocialNetworkLoginScreen screen;
    LoginSkipCallback(GamesSocialNetworkLoginScreen _screen) {
        screen = _screen;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        screen.styleToolbarColor();
        screen.setResult(1338);
        screen.finish();
    }
}
