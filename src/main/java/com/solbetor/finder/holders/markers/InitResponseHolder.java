/*
 * Keeps the InitResponse passed to the constructor in a private field.
 */
package com.solbetor.finder.holders.markers;

import com.solbetor.finder.entities.queries.responses.wrappers.InitResponse;

public class InitResponseHolder
{
	private InitResponse initResponse;
	
	public InitResponseHolder(InitResponse initResponse)
	{
		this.initResponse = initResponse;
	}
}
