/*
 * Positive-button handler of the manual-entry dialog: it reads the typed text and either shows an
 * empty-input label toast or wraps the text in a Barcode and passes it to handleBarcode like a
 * scanned code.
 */
package com.solbetor.finder.screens.barcode;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.util.StringUtils2;
import com.google.android.gms.vision.barcode.Barcode;

class ManualEntryCallback implements MaterialDialog.SingleButtonCallback {

    final QRScannerScreen screen;

    ManualEntryCallback(QRScannerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        // A null dialog, input field or text skips everything without feedback.
        if (dialog != null && dialog.getInputEditText() != null && dialog.getInputEditText().getText() != null) {
            String accountId = dialog.getInputEditText().getText().toString();
            if (StringUtils2.isEmpty(accountId)) {
                ToastHelper.showLabel(screen, "barcode_scanner|manual_input|empty_input", screen.application.getFeatureConfig().getStyleVersion(), true);
            } else {
                Barcode manualBarcode = new Barcode();
                manualBarcode.displayValue = accountId;
                // handleBarcode looks this format up in BitmapLoader.BARCODE_FORMATS, and
                // returnToCaller returns the text unchanged because the format is not 1024.
                manualBarcode.format = 200;
                screen.handleBarcode(manualBarcode);
            }
        }
    }
}
