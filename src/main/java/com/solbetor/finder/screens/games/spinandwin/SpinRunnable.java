/*
 * When run, passes control to the screen's spin result handler.
 */
package com.solbetor.finder.screens.games.spinandwin;

class SpinRunnable implements Runnable {

	final SpinAndWinGameScreen screen;
	
	SpinRunnable(SpinAndWinGameScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		screen.onSpinResult();
	}
	
}
