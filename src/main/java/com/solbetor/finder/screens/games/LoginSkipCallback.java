package com.solbetor.finder.screens.games;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Skip action: restyles the toolbar and closes with result 1338, separate from the confirm result
 * 1337.
 */
class LoginSkipCallback implements v {
    final GamesSocialNetworkLoginScreen screen;
    LoginSkipCallback(GamesSocialNetworkLoginScreen _screen) {
        screen = _screen;
    }

    @Override
    public void a(h materialDialog, c_2 dialogAction) {
        screen.styleToolbarColor();
        screen.setResult(1338);
        screen.finish();
    }
}
