/*
 * Declares one no-argument close method that throws no checked exception.
 */
package com.solbetor.finder.callbacks;

public interface Closeable {
	void close();
}
