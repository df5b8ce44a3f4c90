/*
 * When the dialog built by DealDetailsScreen.showMessageDialog is dismissed, calls that screen's
 * unlockInteraction.
 */
package com.solbetor.finder.screens.deals;

import android.content.DialogInterface;

class DealDetailsDismissListener implements android.content.DialogInterface.OnDismissListener {
    final DealDetailsScreen screen;

    DealDetailsDismissListener(DealDetailsScreen screen){
        super();
        this.screen = screen;
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        screen.unlockInteraction();
    }
}
