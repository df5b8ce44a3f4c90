/*
 * Configures an ApiCall that posts a PromotionsListRequest to the promotions search endpoint and
 * gives PromotionsListResponse as the response type. Before the request goes out, coupon and deal
 * paging the caller left unset is filled with page 1.
 */
package com.solbetor.finder.promotions;

import android.content.Context;

import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.promotions.Paging;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.PromotionsListRequest;

import java.lang.reflect.Type;

public class PromotionsSearchQuery extends ApiCall {
	private final PromotionsListRequest request;
	/**
	 * Static and public, so every instance reports this same request id, and assigning it changes
	 * the id for all of them.
	 */
	public static int requestCode = 111;
	
	@Override
	protected BaseRequest createRequest() {
		return postDelayedRequest();
	}
	
	public PromotionsSearchQuery(Context context, ResponseListener callback,
			PromotionsListRequest request) {
		super(context, callback);
		this.request = request;
	}
	
	/**
	 * Modifies the caller's request object in place and keeps paging the caller already set. For
	 * example, a deals page of 3 stays 3 while a null coupons paging becomes page 1.
	 */
	protected PromotionsListRequest postDelayedRequest() {
		Paging paging = new Paging();
		paging.setPageNumber(1);
		
		if(request.getCouponsPaging() == null) {
			request.setCouponsPaging(paging);
		}
		
		if(request.getDealsPaging() == null) {
			request.setDealsPaging(paging);
		}
		
		return request;
	}
	
	@Override
	protected String getEndpoint(Context context) {
		return "/Services/MobileApp/Promotions/SearchResults";
	}
	
	@Override
	protected int getRequestId() {
		return requestCode;
	}
	
	@Override
	protected Type getResponseType() {
		return new PromotionsSearchType(this).getType();
	}
	
	@Override
	protected String getName() {
		return this.getClass().getSimpleName();
	}
	
}
