/*
 * Base for a job run on its own single-thread scheduler, with a paused flag that the runnables
 * check and a future kept for cancellation. Subclasses choose in start and schedule what gets
 * armed. restart means cancel-then-start, and reschedule means cancel-then-schedule. Pausing
 * cancels nothing; armed runs still fire but do nothing while paused.
 */
package com.solbetor.finder.batch.task;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.batch.BatchListener;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public abstract class ScheduledTask {
	protected ScheduledExecutorService executor;
	protected boolean paused;
	protected BatchListener listener;
	protected GBApplication app;

	protected ScheduledFuture<?> future;
	
	public ScheduledTask(BatchListener listener) {
		this.paused = false;
		this.listener = listener;
        // Each task gets its own single thread, so two runs of one task never overlap.
        this.executor = Executors.newScheduledThreadPool(1);
        this.app = GBApplication.getInstance();
	}
	
	public abstract void start();
	
	public abstract void schedule();
	
	public void pause() {
		this.paused = true;
	}
	
	public void resume() {
		this.paused = false;
	}
	
	public void stop() {
		pause();
		cancelFuture();
	}
	
	public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
        	// Passing true interrupts a run already in progress.
        	future.cancel(true);
        }
	}
	
	public void restart() {
		cancelFuture();
		start();
	}
	
	public void reschedule() {
		cancelFuture();
		schedule();
	}
	
	public void forwardIds(List<Integer> ids) {
		// Null or empty lists are skipped, so the listener never receives an empty batch.
		if (ids != null && ids.size() > 0) {
			listener.addIds(ids);
		}
	}
}
