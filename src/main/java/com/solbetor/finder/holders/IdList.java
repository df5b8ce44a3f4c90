/*
 * Wraps a list of integer ids; getIds returns the very list passed to the constructor.
 */
package com.solbetor.finder.holders;

import java.util.List;

public class IdList
{
	private List<Integer> ids;
	
	public IdList(List<Integer> ids)
	{
		this.ids = ids;
	}
	
	public List<Integer> getIds()
	{
		return ids;
	}
}
