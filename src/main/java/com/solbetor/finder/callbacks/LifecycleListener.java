/*
 * Callbacks for the start, resume and pause steps of a lifecycle.
 */
package com.solbetor.finder.callbacks;

public interface LifecycleListener {
	void onStart();
	
	void onResume();
	
	void onPause();
}
