/*
 * Package-private enum with two constants, FULL and PARTIAL.
 */
package com.solbetor.finder.config;

enum ConfigLoadMode {
	FULL,
	PARTIAL
}
