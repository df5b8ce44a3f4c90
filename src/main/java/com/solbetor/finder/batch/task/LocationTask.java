/*
 * Polls the last known location at a fixed configured rate and reports a significant move as one
 * id for the location tab. LocationTaskRunnable does the polling and stores each fix in
 * lastLocation. The first valid fix becomes the reference through setInitialLocation. Later,
 * reportMovement is called when the reference is invalid or the distance exceeds the configured
 * minimum. reportMovement then advances the reference, forwards the tab index, and triggers the
 * listener's onPause.
 */
package com.solbetor.finder.batch.task;

import android.location.Location;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.batch.BatchListener;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.support2.ScreenTab;
import com.solbetor.finder.util.LocationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocationTask extends ScheduledTask {
	final Runnable pollRunnable;
	private AppSettings locationHelper;
	boolean initialized;
	Location lastLocation;
	private Location previousLocation;

	public LocationTask(BatchListener listener) {
		super(listener);
		this.initialized = false;
		this.pollRunnable = new LocationTaskRunnable(this);
		this.locationHelper = new AppSettings(app);
	}
	
	@Override
	public void start() {
		schedule();
	}
	
	@Override
	public void schedule() {
		final int interval = app.getFeatureConfig().getSignificantDistanceChangeTimerIntervalSecs();
        // The initial delay equals the period, so the first poll comes one interval after
        // scheduling. With 60, polls run at 60s, 120s, and so on.
        future = executor.scheduleAtFixedRate(pollRunnable, interval, interval, TimeUnit.SECONDS);
	}
	
	final boolean isPreviousValid() {
		return LocationUtils.hasValidLocation(previousLocation);
	}

	final boolean hasMovedFar() {
		// distanceTo is in metres and the test is strict. With a 500 minimum, a 600 m move
		// reports, while exactly 500 m does not.
		return previousLocation.distanceTo(lastLocation) > app.getFeatureConfig().getSignificantDistanceChangeMinimumMeters();
	}

	final void reportMovement() {
		// The reference moves to this fix, so the next comparison measures from here rather than
		// from the first fix.
		previousLocation = lastLocation;
		forwardIds(buildLocationIds());
		// This runs after forwardIds, so the location id is already pending when the listener
		// flushes.
		listener.onPause();
	}

	final void setInitialLocation() {
		previousLocation = lastLocation;
		initialized = true;
	}
	
	public Location fetchLocation() {
		return LocationUtils.getLastLocation(app.getApiClient(), locationHelper);
	}
	
	private List<Integer> buildLocationIds() {
		final ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(ScreenTab.indexOf(Screen.Location));
		return ids;
	}
	
}
