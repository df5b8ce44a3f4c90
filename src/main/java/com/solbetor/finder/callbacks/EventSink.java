/*
 * Receives an int event code with any number of extra arguments.
 */
package com.solbetor.finder.callbacks;

public interface EventSink {
	void onEvent2(int event, Object... args);
}
