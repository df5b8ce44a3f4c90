/*
 * Games request holding the scanned code and the name of its format, both as strings. Each stays
 * null until its setter is called, and neither value is checked here.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

/**
 * A barcode scanned by the game user, with its format.
 */
public class ProcessScannedBarcodeRequest extends GamesRequest {

    private String scannedBarcodeType;
    private String scannedBarcodeCode;

    public ProcessScannedBarcodeRequest(Context context) {
        super(context);
    }

    public void setScannedBarcodeType(String scannedBarcodeType) {
        this.scannedBarcodeType = scannedBarcodeType;
    }

    public void setScannedBarcodeCode(String scannedBarcodeCode) {
        this.scannedBarcodeCode = scannedBarcodeCode;
    }
}
