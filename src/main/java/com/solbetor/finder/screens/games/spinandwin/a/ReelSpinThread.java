package com.solbetor.finder.screens.games.spinandwin.a;

import java.util.Calendar;

/**
 * Drives the reel about every 50 ms and starts the slowdown once the stop threshold is reached;
 * ends when interrupted (ReelView.recycle).
 */
class ReelSpinThread extends Thread {

	final ReelView view;
	
	ReelSpinThread(ReelView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		while (true) {
			view.update();

			// frameTime still holds the previous value on the first pass, so the first movement is
			// scaled by an unset start time.
			view.prevFrameTime = view.frameTime;
			view.frameTime = Calendar.getInstance().getTimeInMillis();

			try {
                  Thread.sleep(50);

                  // Check for stop timeout
                  if (view.elapsedMs > -1)
                        view.elapsedMs += 50;
                  // spinning is cleared first so the slowdown starts only once per spin.
                  if (view.elapsedMs >= view.stopThreshold && view.spinning) {
                	  view.spinning = false;
                	  view.beginSlowdown();
                  }
			}
			catch (InterruptedException e) {
                  return;
            }
		}
	}

}
