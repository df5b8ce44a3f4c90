/*
 * Supplies the Type that PromotionDetailsQuery returns from getResponseType.
 */
package com.solbetor.finder.promotions;

import com.solbetor.finder.entities.queries.responses.wrappers.PromotionDetailsResponse;
import com.google.gson.reflect.TypeToken;

// Captures the generic response type for Gson.
class PromotionDetailsType extends TypeToken<PromotionDetailsResponse> {
	final PromotionDetailsQuery query;
	
	PromotionDetailsType(PromotionDetailsQuery query) {
		// TypeToken's no-arg constructor reads PromotionDetailsResponse from this subclass's
		// generic superclass.
		super();
		this.query = query;
	}
}
