/*
 * Configures an ApiCall that posts a caller-built PromotionsMarkAsOpenedRequest, unchanged, to the
 * MarkAsOpened endpoint. The response type is MessagesCountResponse rather than a promotion type,
 * supplied through PromotionsMarkOpenedType.
 */
package com.solbetor.finder.promotions;

import android.content.Context;

import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.PromotionsMarkAsOpenedRequest;

import java.lang.reflect.Type;

public class PromotionsMarkOpenedQuery extends ApiCall {
	/**
	 * Stored at construction and handed back untouched by createRequest through
	 * postDelayedRequest.
	 */
	private final PromotionsMarkAsOpenedRequest request;
	
	@Override
	protected BaseRequest createRequest() {
		return postDelayedRequest();
	}
	
	public PromotionsMarkOpenedQuery(Context context, ResponseListener callback,
			PromotionsMarkAsOpenedRequest request) {
		super(context, callback);
		this.request = request;
	}
	
	protected PromotionsMarkAsOpenedRequest postDelayedRequest() {
		return request;
	}
	
	@Override
	protected String getEndpoint(Context context) {
		return "/Services/MobileApp/Promotions/MarkAsOpened";
	}
	
	@Override
	protected int getRequestId() {
		return 1276777;
	}
	
	@Override
	protected Type getResponseType() {
		// The Type returned here is MessagesCountResponse, taken from the TypeToken subclass.
		return new PromotionsMarkOpenedType(this).getType();
	}
	
	@Override
	protected String getName() {
		return this.getClass().getSimpleName();
	}
}
