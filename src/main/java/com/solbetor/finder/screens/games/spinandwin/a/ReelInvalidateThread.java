/*
 * Invalidates the reel view; ReelView posts it to its handler after each update while the reel
 * moves.
 */
package com.solbetor.finder.screens.games.spinandwin.a;

class ReelInvalidateThread extends Thread {

	final ReelView view;
	
	ReelInvalidateThread(ReelView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		view.invalidate();
	}

}
