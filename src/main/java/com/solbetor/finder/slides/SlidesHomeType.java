package com.solbetor.finder.slides;

import com.solbetor.finder.entities.queries.responses.wrappers.SlidesResponse;
import com.google.gson.reflect.TypeToken;

// Captures the generic response type for Gson.
class SlidesHomeType extends TypeToken<SlidesResponse> {
	final SlidesHomeQuery query;
	
	SlidesHomeType(SlidesHomeQuery query) {
		super();
		this.query = query;
	}
}
