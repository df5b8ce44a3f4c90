/*
 * Background countdown for BarcodeScreen: about every 100 ms it recomputes the time left until
 * displayEndTime, stores it on the screen as whole minutes and leftover seconds, and posts a
 * CountdownTickRunnable to redraw the counter. The loop ends when time runs out, the screen holds
 * another timer, running is cleared or counterView is null. The final "result" message is sent
 * only if this thread is still running and is still the screen's timer.
 */
package com.solbetor.finder.screens.deals;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

class CountdownThread extends Thread {

    final BarcodeScreen screen;
    boolean running;
    Handler handler;

    CountdownThread(BarcodeScreen barcodescreen, Handler handler1) {
        super();
        running = true;
        this.screen = barcodescreen;
        handler = handler1;
    }

    @Override
    public void run() {
        android.os.Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();

        while (Calendar.getInstance().getTimeInMillis() < screen.displayEndTime && screen.countdownTimer == this && running && screen.counterView != null) {
            // Whole seconds left; e.g. 125900 ms gives 125, which is stored below as minutes 2 and
            // seconds 5.
            int delay = (int) ((screen.displayEndTime - Calendar.getInstance().getTimeInMillis()) / 1000);
            // more time left than on the previous tick: the clock was moved back, so end the countdown
            if (screen.pendingResultCode > -1 && screen.pendingRequestCode > -1 && (delay > (screen.pendingRequestCode + (screen.pendingResultCode * 60)))) {
                delay = 0;
                screen.displayEndTime = 0L;
            }
            screen.pendingResultCode = delay / 60;
            screen.pendingRequestCode = delay - (screen.pendingResultCode * 60);
            try {
                sleep(100L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
            handler.post(new CountdownTickRunnable(this));
        }
        bundle.putBoolean("result", true);
        message.setData(bundle);
        if (running && screen.countdownTimer == this) {
            handler.sendMessage(message);
        }
    }
}
