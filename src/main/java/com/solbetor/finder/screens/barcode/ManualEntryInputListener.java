package com.solbetor.finder.screens.barcode;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Input callback required by the dialog's input field; it does nothing, since ManualEntryCallback
 * reads the text instead.
 */
class ManualEntryInputListener implements MaterialDialog.InputCallback {
    final QRScannerScreen screen;

    ManualEntryInputListener(QRScannerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
    }
}
