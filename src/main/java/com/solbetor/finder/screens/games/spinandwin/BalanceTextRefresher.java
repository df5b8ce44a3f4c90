/*
 * Sets the credits view's default text to the screen's current credits, written as a decimal
 * integer.
 */
package com.solbetor.finder.screens.games.spinandwin;

class BalanceTextRefresher extends Thread {
	
	final SpinAndWinGameScreen screen;
	
	BalanceTextRefresher(SpinAndWinGameScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		screen.creditsView.setDefaultText(Integer.toString(screen.credits));
	}
	
}
