/*
 * Declares a single dismiss method for anything that can be dismissed.
 */
package com.solbetor.finder.callbacks;

public interface Dismissable {
	void dismiss();
}
