/*
 * Declares a callback with one no-argument method that returns nothing.
 */
package com.solbetor.finder.callbacks;

public interface Action {
	void run();
}
