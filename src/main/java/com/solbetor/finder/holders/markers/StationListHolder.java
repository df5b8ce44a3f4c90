/*
 * Keeps the StationListPayload passed to the constructor in a private field.
 */
package com.solbetor.finder.holders.markers;

import com.solbetor.finder.entities.queries.responses.payloads.StationListPayload;

public class StationListHolder
{
	private StationListPayload payload;
	
	public StationListHolder(StationListPayload payload)
	{
		this.payload = payload;
	}
}
