/*
 * Callback with a single no-argument method, onFinished.
 */
package com.solbetor.finder.config;

public interface ConfigListener {

	void onFinished();
	
}
