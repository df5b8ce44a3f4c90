/*
 * Declares paired start and stop methods for something that can be switched on and off.
 */
package com.solbetor.finder.callbacks;

public interface Startable {
	public void start();
	
	public void stop();
}
