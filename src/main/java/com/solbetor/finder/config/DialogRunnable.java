/*
 * Builds and shows the init action dialog when posted to the activity's handler, choosing buttons
 * from showInfo and action. The button and cancel listeners get this object, and through it they
 * read the action and reach the InitController. The shown dialog is stored in
 * InitController.dialog, which is what isDialogShowing checks.
 */
package com.solbetor.finder.config;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.util.StyleLabels;

class DialogRunnable implements Runnable {
    final MaterialDialog.Builder dialog;
    final InitController controller;
    final boolean showInfo;
    final int action;

    DialogRunnable(InitController controller, boolean showInfo, MaterialDialog.Builder dialog, int action) {
        this.controller = controller;
        this.showInfo = showInfo;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void run() {
        if (showInfo) {
            dialog.positiveText(DialogHelper.getPositiveButton("InitPopup"));
            dialog.onPositive(new PositiveClickListener(this));
        }

        // Only actions 0 and 1 get a negative button; any other value leaves just the optional
        // positive button and cancelling.
        if (action == 0) {
            dialog.negativeText(StyleLabels.getLabelText("Global.Label.Continue"));
            dialog.onNegative(new ContinueClickListener(this));
        }
        else if (action == 1) {
            dialog.negativeText(StyleLabels.getLabelText("Global.Global.Exit"));
            dialog.onNegative(new ExitClickListener(this));
        }

        dialog.cancelListener(new CancelListener(this));

        controller.dialog = dialog.show();
    }
}
