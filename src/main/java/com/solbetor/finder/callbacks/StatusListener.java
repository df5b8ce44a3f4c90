/*
 * Reports either completion or an error message string.
 */
package com.solbetor.finder.callbacks;

public interface StatusListener {
	void onError(String error);
	void onComplete();
}
