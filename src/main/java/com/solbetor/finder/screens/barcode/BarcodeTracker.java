/*
 * Per-barcode tracker built by BarcodeTrackerFactory: a newly seen barcode is forwarded to the
 * scanner screen held in ActivityHolder, each update adds this tracker's graphic to the overlay
 * and gives it the new barcode, and a missing or finished barcode removes the graphic.
 */
package com.solbetor.finder.screens.barcode;

import com.solbetor.finder.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

class BarcodeTracker extends Tracker<Barcode> {
    private GraphicOverlay<BarcodeGraphic> overlay;
    private BarcodeGraphic graphic;

    BarcodeTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
        this.overlay = overlay;
        this.graphic = graphic;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        graphic.setIndex(id);
        // The cast expects ActivityHolder to hold a QRScannerScreen; when it is null, as after
        // onDestroy, nothing is forwarded.
        QRScannerScreen screen = (QRScannerScreen) ActivityHolder.activity;
        if (screen != null && overlay != null) {
            screen.handleBarcode(item);
        }
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
        overlay.add(graphic);
        graphic.setBarcode(item);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        overlay.remove(graphic);
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }
}
