/*
 * When the manual-entry dialog closes, hides the keyboard and restarts the camera preview that
 * showManualEntry stopped.
 */
package com.solbetor.finder.screens.barcode;

import android.content.DialogInterface;

import com.solbetor.finder.util.KeyboardUtils;

class ManualEntryDismissListener implements DialogInterface.OnDismissListener {
    final QRScannerScreen screen;

    ManualEntryDismissListener(QRScannerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        KeyboardUtils.hideKeyboard(screen.activity);
        screen.startPreview();
    }
}
