/*
 * Lets an object report a reinit number and be reinitialized on demand.
 */
package com.solbetor.finder.callbacks;

public interface Reinitializable {
	int getReinitNumber();
	
	void reinit();
}
