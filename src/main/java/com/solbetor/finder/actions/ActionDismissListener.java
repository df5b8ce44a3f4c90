/*
 * Bridges a dialog's dismissal back to ActionHandler, so closing the scanner notice goes on to
 * open the barcode scanner.
 */
package com.solbetor.finder.actions;

import android.content.DialogInterface;

class ActionDismissListener implements DialogInterface.OnDismissListener {
    final ActionHandler handler;

    ActionDismissListener(ActionHandler ah) {
        handler = ah;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        handler.openBarcodeScanner();
    }
}
