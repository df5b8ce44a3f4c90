/*
 * Receives the result passed to LaunchController.onActivityResult: either accepted or declined.
 */
package com.solbetor.finder.config;

public interface LaunchCallback {
	
	void onAccepted();
	
	void onDeclined();
}
