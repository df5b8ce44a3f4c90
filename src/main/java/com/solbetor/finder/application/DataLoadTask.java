/*
 * Builds the API client on a background thread and stores it in the owning loader, then, back on
 * the main thread, hands it to every queued listener, empties the queue and marks the load as
 * ended.
 */
package com.solbetor.finder.application;

import android.os.AsyncTask;

import com.solbetor.finder.support.ApiClient;

import java.io.IOException;

public class DataLoadTask extends AsyncTask<Void, Void, String> {

	final DataLoader owner;

	public DataLoadTask(DataLoader owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected String doInBackground(Void... params) {
		return this.loadProvider(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.notifyListeners(result);
	}

	protected String loadProvider(Void... params) {
		try {
			this.owner.provider = new ApiClient(GBApplication.getInstance());
		} catch (IOException ioe) {
			// A failed build leaves a null provider, which listeners still receive.
			this.owner.provider = null;
		}
		return "Executed";
	}

	protected void notifyListeners(String result) {
		for (OnProviderReadyListener callback : this.owner.pendingCallbacks) {
			if (callback != null) {
				callback.onProviderReady(this.owner.provider);
			}
		}
		this.owner.pendingCallbacks.clear();
		this.owner.loaded = true;
	}
}
