/*
 * Screen fragment base whose doWork runs on a new thread, then onWorkFinished through the handler.
 */
package com.solbetor.finder.home;

public abstract class BackgroundTask extends BaseScreenFragment {
	protected void execute2() {
		Runnable runnable = new TaskRunnable(this);
		Thread thread = new Thread(runnable);
		thread.start();
	}

	public abstract void doWork();

	public abstract void onWorkFinished();
}
