/*
 * Factory a MultiProcessor uses to build one tracker per detected barcode, all drawing on the same
 * overlay.
 */
package com.solbetor.finder.screens.barcode;

import com.solbetor.finder.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private GraphicOverlay<BarcodeGraphic> overlay;

    BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> overlay) {
        this.overlay = overlay;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // Each tracker gets its own graphic, so the color rotation in BarcodeGraphic advances once
        // per new barcode.
        final BarcodeGraphic graphic = new BarcodeGraphic(overlay);
        return new BarcodeTracker(overlay, graphic);
    }
}
