/*
 * Holds a boolean set at construction and read through isEnabled.
 */
package com.solbetor.finder.holders;

public class ToggleState
{
	private boolean enabled;
	
	public ToggleState(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
}
