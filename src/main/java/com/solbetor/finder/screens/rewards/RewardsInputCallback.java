package com.solbetor.finder.screens.rewards;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.util.TextUtils2;

/**
 * Handles the password dialog's confirmation: a non-empty entry is kept and persisted.
 */
class RewardsInputCallback implements v {
    final RewardsScreen screen;

    RewardsInputCallback(RewardsScreen rewardsscreen) {
        this.screen = rewardsscreen;
    }

    @Override
    public void a(h materialdialog, c_2 enumuserchoice) {
        String s = materialdialog.f().getText().toString();
        // An empty entry shows the configured error toast and leaves the stored password
        // unchanged.
        if (TextUtils2.isEmpty((CharSequence) s)) {
            ToastHelper.showToastOnUi(this.screen.activity, this.screen.getAppConfig().getErrorMessage(), 1);
        } else {
            this.screen.pendingPassword = s;
            this.screen.appSettings.setLoyaltyPassword(this.screen.pendingPassword);
        }
        // The status screen is shown whether or not a password was accepted.
        this.screen.showStatusScreen();
    }
}
