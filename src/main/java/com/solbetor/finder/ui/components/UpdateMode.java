/*
 * Selects whether a background view pass rebuilds every position or only the uncached ones.
 */
package com.solbetor.finder.ui.components;

public enum UpdateMode {
    ALL, NEW
}
