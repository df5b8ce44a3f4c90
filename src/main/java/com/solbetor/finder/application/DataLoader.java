package com.solbetor.finder.application;

import com.solbetor.finder.support.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class DataLoader {

	List<OnProviderReadyListener> pendingCallbacks;
	ApiClient provider;
	/** Set once the load has ended and its listeners were told, whether or not a client was built. */
	boolean loaded;

	private static DataLoader instance;

	/**
	 * The constructor starts loading, so the first getInstance call triggers the background load.
	 */
	private DataLoader() {
		if (provider == null) {
			ensureCallbackList();
			DataLoadTask dl = new DataLoadTask(this);
			dl.execute();
		}
	}

	public static DataLoader getInstance() {
		// This is not synchronized, so concurrent first calls can create two instances and two
		// loads.
		if (instance == null) {
			instance = new DataLoader();
		}

		return instance;
	}

	public void addOnProviderReadyListener(OnProviderReadyListener callback) {
		// A null callback before the load has ended is queued; notifyListeners skips nulls. After a
		// failed load a callback is told at once, with the null provider.
		if ((provider != null || loaded) && callback != null) {
			callback.onProviderReady(provider);
		} else {
			pendingCallbacks.add(callback);
		}
	}

	private void ensureCallbackList() {
		if (pendingCallbacks == null) {
			pendingCallbacks = new ArrayList<OnProviderReadyListener>();
		}
	}
}
