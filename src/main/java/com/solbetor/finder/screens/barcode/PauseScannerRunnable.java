/*
 * Stops the scanner's camera preview; handleBarcode posts it to the UI thread after submitting a
 * code.
 */
package com.solbetor.finder.screens.barcode;

class PauseScannerRunnable implements Runnable {
    final QRScannerScreen screen;

    PauseScannerRunnable(QRScannerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.stopPreview();
    }
}
