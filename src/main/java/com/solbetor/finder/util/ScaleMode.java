package com.solbetor.finder.util;

/**
 * Enumerates the scaling behavior of utility objects.
 * ALWAYS_SCALE: This will scale anything by the passed in ratio.
 * SCALE_DOWN: Only decreases the size.
 * SCALE_UP: Only increase the size.
 */
public enum ScaleMode {
	/**
	 * The order of the constants is part of the enum's ordinal values.
	 */
	SCALE_DOWN,
	SCALE_UP,
	ALWAYS_SCALE
}
