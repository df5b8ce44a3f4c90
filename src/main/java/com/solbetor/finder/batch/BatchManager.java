/*
 * Gathers integer ids from bus events and location changes, drops duplicates, and posts them
 * together as one IdList on the default EventBus. The constructor builds a LocationTask and a
 * DelayedFlushTask that both call back into this object. Incoming IdCollector events are queued on
 * the delayed task, which forwards them here each time it is rescheduled. When either task fires
 * its listener callback, flush runs. The addIds and flush methods share pendingIds under this
 * object's lock.
 */
package com.solbetor.finder.batch;

import com.solbetor.finder.batch.task.DelayedFlushTask;
import com.solbetor.finder.batch.task.LocationTask;
import com.solbetor.finder.holders.IdCollector;
import com.solbetor.finder.holders.IdList;
import com.solbetor.finder.util.ListUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BatchManager implements BatchListener {

	private LocationTask locationTask;
	private DelayedFlushTask delayedFlushTask;
	private List<Integer> pendingIds;

	public BatchManager() {
		locationTask = new LocationTask(this);
		delayedFlushTask = new DelayedFlushTask(this);
		pendingIds = new ArrayList<Integer>();

		// Registering makes greenrobot EventBus deliver IdCollector posts to
		// onEventBackgroundThread, which runs off the main thread.
		EventBus.getDefault().register(this);
		locationTask.start();
		delayedFlushTask.start();
	}

	public void onEventBackgroundThread(final IdCollector payload) {
		delayedFlushTask.addIds(payload.collectIds());
		// Every event cancels the pending flush and arms a new one, so a burst of events delays
		// the flush. With a 5 second interval and events at 0s and 3s, the flush runs at 8s.
		delayedFlushTask.reschedule();
	}

	public void start() {
		locationTask.resume();
		delayedFlushTask.resume();
	}

	public void pause() {
		locationTask.pause();
		delayedFlushTask.pause();
	}

	public void stop() {
		locationTask.stop();
		delayedFlushTask.stop();
	}

	/**
	 * For the delayed task, restart only cancels its pending flush, because its start does
	 * nothing. The location task is re-armed at its fixed rate.
	 */
	private void restartTasks() {
		locationTask.restart();
		delayedFlushTask.restart();
	}

	@Override
	public void onResume() {
		flush();
		restartTasks();
	}

	@Override
	public void onPause() {
		flush();
		restartTasks();
	}

	@Override
	public synchronized void addIds(final List<Integer> ids) {
		for (final Integer id : ids) {
			// The contains check is linear and keeps first-arrival order. Adding [3,5] and then
			// [5,7] leaves [3,5,7].
			if (!pendingIds.contains(id)) {
				pendingIds.add(id);
			}
		}
	}

	/**
	 * Posts the collected ids on the event bus and restarts the tasks if there were any.
	 */
	public synchronized void flush() {
		if (pendingIds.size() > 0) {
			EventBus.getDefault().post(new IdList(ListUtils2.copyList(pendingIds)));
			restartTasks();
		}
		// The list is cleared even when nothing was posted. An empty flush posts nothing and
		// leaves the tasks as they were.
		pendingIds.clear();
	}
}
