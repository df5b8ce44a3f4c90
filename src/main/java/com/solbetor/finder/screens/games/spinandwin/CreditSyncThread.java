package com.solbetor.finder.screens.games.spinandwin;

/**
 * Moves the displayed credits one step toward the base credits every 50 ms, until interrupted.
 */
class CreditSyncThread extends Thread {

	final SpinAndWinGameScreen screen;

	CreditSyncThread(SpinAndWinGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		super.run();
		while (true) {
			if (screen.credits > screen.initPayload.getBaseCredits())
				screen.decrementCredits();
			else if (screen.credits < screen.initPayload.getBaseCredits())
				screen.incrementCredits();

			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
