/*
 * When a delayed flush falls due, calls the listener's onResume unless the task is paused.
 */
package com.solbetor.finder.batch.task;

class DelayedFlushRunnable implements Runnable {
	final DelayedFlushTask task;

	DelayedFlushRunnable(DelayedFlushTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (!task.paused) {
			task.listener.onResume();
		}
	}
}
