/*
 * Debounces ids. addIds only queues them; each schedule forwards the queue to the listener at
 * once, clears it, and arms one run of DelayedFlushRunnable after the configured number of
 * seconds.
 */
package com.solbetor.finder.batch.task;

import com.solbetor.finder.batch.BatchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DelayedFlushTask extends ScheduledTask {
	final Runnable flushRunnable;
	List<Integer> pendingIds;
	
	public DelayedFlushTask(BatchListener listener) {
		super(listener);
		this.flushRunnable = new DelayedFlushRunnable(this);
		this.pendingIds = new ArrayList<Integer>();
	}

	@Override
	public void start() {}
	
	@Override
	public void schedule() {
		final int interval = app.getFeatureConfig().getRefreshDirtySlidesIntervalSecs();
		future = executor.schedule(flushRunnable, interval, TimeUnit.SECONDS);
		forwardIds(pendingIds);
		pendingIds.clear();
	}
	
	public void addIds(List<Integer> ids) {
		pendingIds.addAll(ids);
	}
}
