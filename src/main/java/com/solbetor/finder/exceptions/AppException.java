/*
 * Checked exception type for the app; it adds no state or behavior.
 */
package com.solbetor.finder.exceptions;

public class AppException extends Exception {
	private static final long serialVersionUID = 1469409995989623434L;

}
