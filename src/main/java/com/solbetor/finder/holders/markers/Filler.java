/*
 * Shares its simple name with the Filler in the holders package, so imports decide which is meant.
 */
package com.solbetor.finder.holders.markers;

public class Filler
{
}
