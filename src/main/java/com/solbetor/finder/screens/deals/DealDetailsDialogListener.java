/*
 * Dialog button callback that calls useCoupon on the deal details screen it was built with, on
 * every press, whatever the dialog or action.
 */
package com.solbetor.finder.screens.deals;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DealDetailsDialogListener implements MaterialDialog.SingleButtonCallback {
    final DealDetailsScreen detailsScreen;

    DealDetailsDialogListener(DealDetailsScreen screen) {
        detailsScreen = screen;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        detailsScreen.useCoupon();
    }
}
