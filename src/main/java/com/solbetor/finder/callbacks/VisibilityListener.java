/*
 * Reports a change of visibility as a boolean.
 */
package com.solbetor.finder.callbacks;

public interface VisibilityListener {
	void onVisibilityChanged(boolean visible);
}
