/*
 * Gives PromotionsMarkOpenedQuery the reflective Type for MessagesCountResponse.
 */
package com.solbetor.finder.promotions;

import com.solbetor.finder.entities.queries.responses.wrappers.MessagesCountResponse;
import com.google.gson.reflect.TypeToken;

// Captures the generic response type for Gson.
class PromotionsMarkOpenedType extends TypeToken<MessagesCountResponse> {
	final PromotionsMarkOpenedQuery query;
	
	PromotionsMarkOpenedType(PromotionsMarkOpenedQuery query) {
		// The protected TypeToken constructor derives the type from this class's declared
		// superclass, so a subclass is required.
		super();
		this.query = query;
	}
}
