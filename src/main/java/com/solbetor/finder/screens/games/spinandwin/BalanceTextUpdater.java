/*
 * Writes the screen's credits count, as a decimal string, into the credits view as its default
 * text.
 */
package com.solbetor.finder.screens.games.spinandwin;

class BalanceTextUpdater extends Thread {
	
	final SpinAndWinGameScreen screen;
	
	BalanceTextUpdater(SpinAndWinGameScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		screen.creditsView.setDefaultText(Integer.toString(screen.credits));
	}
	
}
