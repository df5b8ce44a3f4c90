/*
 * Receives the outcome of InitController: either ready to continue, or initialization failed.
 */
package com.solbetor.finder.config;

public interface InitCallback {
	
	void onReady();	
	
	void onFailed();
}
