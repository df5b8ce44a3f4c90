package com.solbetor.finder.batch.task;

import com.solbetor.finder.util.LocationUtils;

class LocationTaskRunnable implements Runnable {
	final LocationTask task;

	LocationTaskRunnable(LocationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Paused polls still fire on schedule but skip fetching entirely.
		if (!task.paused) {
			task.lastLocation = task.fetchLocation();

			// The first valid fix only becomes the reference point; later fixes are compared against it.
			if (LocationUtils.hasValidLocation(task.lastLocation)) {
				if (!task.initialized) {
					task.setInitialLocation();
				} else if (!task.isPreviousValid()) {
					task.reportMovement();
				} else if (task.hasMovedFar()) {
					task.reportMovement();
				}
			}
		}
	}
}
