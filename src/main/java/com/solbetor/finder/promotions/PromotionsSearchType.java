/*
 * Provides the PromotionsListResponse Type that PromotionsSearchQuery returns from
 * getResponseType.
 */
package com.solbetor.finder.promotions;

import com.solbetor.finder.entities.queries.responses.wrappers.PromotionsListResponse;
import com.google.gson.reflect.TypeToken;

// Captures the generic response type for Gson.
class PromotionsSearchType extends TypeToken<PromotionsListResponse> {
	final PromotionsSearchQuery query;
	
	PromotionsSearchType(PromotionsSearchQuery query) {
		// The no-arg TypeToken constructor captures the type argument declared on this subclass.
		super();
		this.query = query;
	}
}
