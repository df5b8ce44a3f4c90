/*
 * Posted to the task's handler to call onWorkFinished once doWork has returned.
 */
package com.solbetor.finder.home;

class PostResultRunnable implements Runnable {
	final TaskRunnable runner;

	PostResultRunnable(TaskRunnable runner) {
		this.runner = runner;
	}

	@Override
	public void run() {
		this.runner.task.onWorkFinished();
	}
}
