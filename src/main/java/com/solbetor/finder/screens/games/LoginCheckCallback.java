/*
 * Handles a login dialog button. When AppUtils.isLollipop holds, it first rebuilds the screen
 * layout from the launching intent's extras. It then flips the optional checkbox's checked state.
 */
package com.solbetor.finder.screens.games;

import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.util.AppUtils;
import com.google.common.base.Optional;

class LoginCheckCallback implements MaterialDialog.SingleButtonCallback {
    final GamesSocialNetworkLoginScreen screen;
    final Optional socialCheck;
    LoginCheckCallback(GamesSocialNetworkLoginScreen _screen, Optional _socialCheck) {
        screen = _screen;
        socialCheck = _socialCheck;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

        if(AppUtils.isLollipop()){
            screen.buildLayout(screen.getIntent().getExtras());
        }

        // The Optional is raw, so its value is cast to CheckBox; when it is absent, no checkbox
        // changes.
        if (socialCheck.isPresent())
            ((CheckBox) socialCheck.get()).setChecked(!((CheckBox) socialCheck.get()).isChecked());
    }
}
