/*
 * Runs on the handler's thread and closes the barcode screen when a message carries a true
 * "result" flag, setting skipFinishCheck on it first.
 */
package com.solbetor.finder.screens.deals;

import android.os.Handler;
import android.os.Message;

class BarcodeResultHandler extends Handler {

    final BarcodeScreen screen;

    BarcodeResultHandler(BarcodeScreen barcodescreen) {
        super();
        this.screen = barcodescreen;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.getData().getBoolean("result")){
            screen.skipFinishCheck = true;
            screen.finish();
        }
    }
}
