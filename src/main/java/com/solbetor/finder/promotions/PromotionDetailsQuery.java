/*
 * Configures an ApiCall that sends a caller-built PromotionDetailsRequest, unchanged, to the
 * promotion-details endpoint and gives PromotionDetailsResponse, through PromotionDetailsType, as
 * the response type.
 */
package com.solbetor.finder.promotions;

import android.content.Context;

import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.PromotionDetailsRequest;

import java.lang.reflect.Type;

public class PromotionDetailsQuery extends ApiCall {
	/**
	 * Set by the caller at construction and returned as is every time createRequest runs; this
	 * class never modifies it.
	 */
	private final PromotionDetailsRequest request;

	@Override
	protected BaseRequest createRequest() {
		return postDelayedRequest();
	}

	public PromotionDetailsQuery(Context context, ResponseListener callback, PromotionDetailsRequest request) {
		super(context, callback);
		this.request = request;
	}
	
	protected PromotionDetailsRequest postDelayedRequest() {
		return request;
	}
	
	@Override
	protected String getEndpoint(Context context) {
		return "/Services/MobileApp/Promotions/GetByCampaignGuidOrPromoId";
	}
	
	@Override
	protected int getRequestId() {
		return 3462348;
	}
	
	@Override
	protected Type getResponseType() {
		// A new PromotionDetailsType is created on each call, and only its getType() result is
		// used.
		return new PromotionDetailsType(this).getType();
	}
	
	@Override
	protected String getName() {
		return this.getClass().getSimpleName();
	}
}
