/*
 * Dismiss listener for the dialog shown after push is accepted. It calls launch again, which now
 * skips the push prompt.
 */
package com.solbetor.finder.config;

import android.content.DialogInterface;

class RelaunchOnDismissListener implements DialogInterface.OnDismissListener {
    final LaunchController controller;

    RelaunchOnDismissListener(LaunchController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        controller.launch();
    }
}
