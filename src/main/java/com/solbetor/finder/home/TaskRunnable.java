package com.solbetor.finder.home;

/**
 * Runs the task's work off the UI thread, then posts the completion callback
 * to the task's handler.
 */
class TaskRunnable implements Runnable {
	final BackgroundTask task;

	TaskRunnable(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.doWork();
		// Posting to the handler runs onWorkFinished on the handler's thread, not the worker.
		task.getHandler().post(new PostResultRunnable(this));
	}

}
