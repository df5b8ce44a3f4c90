/*
 * Handles the remember button of the login dialog: ticks the checkbox, saves device and user state
 * through GamesStateUtils, then closes the login screen with result code 1337.
 */
package com.solbetor.finder.screens.games;

import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.games.GamesStateUtils;

class LoginRememberCallback implements MaterialDialog.SingleButtonCallback {
    final GamesSocialNetworkLoginScreen screen;
    final CheckBox rememberBox;
    LoginRememberCallback(GamesSocialNetworkLoginScreen _screen, CheckBox _box) {
        screen = _screen;
        rememberBox = _box;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // Ticked before the try, so the box stays checked even if saving throws.
        rememberBox.setChecked(true);
        // Both saves must return before setResult, clearState and finish run; any exception skips
        // all of them and leaves the screen open.
        try {
            GamesStateUtils.saveDeviceState(screen.activity, 100);
            GamesStateUtils.saveUserAndState(screen.activity, "-1", screen.getApp().getFeatureConfig().getGameLoginType());
            screen.setResult(1337);
            screen.clearState();
            screen.finish();
        } catch (Exception _ex) {

        }
    }
}
