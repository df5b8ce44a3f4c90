/*
 * Stores one boolean, given at construction, in a private field.
 */
package com.solbetor.finder.holders.markers;

public class ToggleFlag
{
	private boolean enabled = false;
	
	public ToggleFlag(boolean enabled)
	{
		this.enabled = enabled;
	}
}
