/*
 * Receives the loaded API client, which is null if loading failed.
 */
package com.solbetor.finder.application;

import com.solbetor.finder.support.ApiClient;

public interface OnProviderReadyListener {
	void onProviderReady(ApiClient provider);
}
