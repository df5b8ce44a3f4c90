/*
 * Supplies the SlidesScreenResponse Type returned by SlidesScreenQuery.getResponseType.
 */
package com.solbetor.finder.slides;

import com.solbetor.finder.entities.queries.responses.wrappers.SlidesScreenResponse;
import com.google.gson.reflect.TypeToken;

// Captures the generic response type for Gson.
class SlidesScreenType extends TypeToken<SlidesScreenResponse> {
	final SlidesScreenQuery query;
	
	SlidesScreenType(SlidesScreenQuery query) {
		// The no-arg TypeToken constructor reads SlidesScreenResponse from this subclass's generic
		// superclass.
		super();
		this.query = query;
	}
}
