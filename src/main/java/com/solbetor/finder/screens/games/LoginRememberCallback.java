package com.solbetor.finder.screens.games;

import android.widget.CheckBox;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;
import com.solbetor.finder.games.GamesStateUtils;

/**
 * Confirm action: checks the remember box, saves device and user state, and closes with result
 * 1337.
 */
class LoginRememberCallback implements v {
    final GamesSocialNetworkLoginScreen screen;
    final CheckBox rememberBox;
    LoginRememberCallback(GamesSocialNetworkLoginScreen _screen, CheckBox _box) {
        screen = _screen;
        rememberBox = _box;
    }

    @Override
    public void a(h materialDialog, c_2 dialogAction) {
        rememberBox.setChecked(true);
        try {
            // Both saves come before setResult, so a failure in either leaves the result unset.
            GamesStateUtils.saveDeviceState(screen.activity, 100);
            GamesStateUtils.saveUserAndState(screen.activity, "-1", screen.getApp().getSession().getUserId());
            screen.setResult(1337);
            screen.doFinish();
            screen.finish();
        } catch (Exception _ex) {

        }
    }
}
