package com.solbetor.finder.screens.games.spinandwin;

/**
 * Finishes the screen and then opens the game again, reloaded.
 */
class ScreenCloseThread extends Thread {
	
	final SpinAndWinGameScreen screen;
	
	ScreenCloseThread(SpinAndWinGameScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		screen.finish();
        screen.screenRouter.openSpinAndWin(-1);
	}
	
}
