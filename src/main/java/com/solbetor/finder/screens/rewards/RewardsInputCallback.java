/*
 * Reads the text typed into the dialog's input field when its button is pressed. An empty entry is
 * refused with a toast. Any other text becomes the rewards screen's pending password and is also
 * saved to app settings.
 */
package com.solbetor.finder.screens.rewards;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.util.StringUtils2;

class RewardsInputCallback implements MaterialDialog.SingleButtonCallback {
    final RewardsScreen screen;

    RewardsInputCallback(RewardsScreen rewardsscreen) {
        this.screen = rewardsscreen;
    }

    @Override
    public void onClick(MaterialDialog materialdialog, DialogAction enumuserchoice) {
        String s = materialdialog.getInputEditText().getText().toString();
        if (StringUtils2.isEmpty(s)) {
            ToastHelper.showLabel(this.screen.activity, this.screen.getAppConfig().getLoyaltyLoginPassword2Invalid(), 1, true);
        } else {
            this.screen.pendingPassword = s;
            // The field is written first and then passed on, so the screen and the stored setting
            // hold the same string.
            this.screen.appSettings.setPassword(this.screen.pendingPassword);
        }
        // This runs on both branches, so the status screen appears even after an empty entry was
        // refused.
        this.screen.showStatusScreen();
    }
}
