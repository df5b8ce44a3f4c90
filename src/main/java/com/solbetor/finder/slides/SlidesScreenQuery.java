/*
 * Configures an ApiCall for one slides screen, identified by the id given at construction, with
 * SlidesScreenResponse as the response type. Each request carries the same game id and cache
 * versions as the home query. It adds the screen id, account number, two credential values and the
 * display width, height and type. The pin may be hashed first, depending on the loyalty hash type
 * in the application's feature config.
 */
package com.solbetor.finder.slides;

import android.content.Context;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.config.ConfigCacheWriter;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.SlidesScreenRequest;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.HashUtils;
import com.solbetor.finder.util.StringUtils2;

import java.lang.reflect.Type;

public class SlidesScreenQuery extends ApiCall {
	private final AppSettings prefs;
	/**
	 * The -1 initializer is always replaced by the constructor argument.
	 */
	private int screenId = -1;
	private ConfigCacheWriter cacheVersions;
	
	@Override
	protected BaseRequest createRequest() {
		return postDelayedRequest();
	}

	@Override
	protected int getRequestId() {
		return 44440021;
	}

	@Override
	protected Type getResponseType() {
		return new SlidesScreenType(this).getType();
	}
	
	public SlidesScreenQuery(Context context, ResponseListener callback, int screenId) {
		super(context, callback);
		this.screenId= screenId;
		prefs = new AppSettings(context);
		cacheVersions = new ConfigCacheWriter();
	}
	
	
	protected SlidesScreenRequest postDelayedRequest() {
		final SlidesScreenRequest request = new SlidesScreenRequest(context);
		populateRequest(request);
		
		return request;
	}
	
	private void populateRequest(SlidesScreenRequest request) {
		// Throws NumberFormatException if getGameId returns a non-integer.
		request.setGameUserId(Integer.parseInt(prefs.getGameId("0")));
		request.setAppConfigCacheVersions(cacheVersions.getCacheVersions());
		request.setSlideStyleCacheVersions(prefs.loadStyleCacheVersions());
		
		request.setScreenId(screenId);
		request.setAccountNumber(prefs.getMemberNumber());
		
		// Password receives the possibly hashed pin from prepareRequest, while password2 receives
		// getPassword unchanged.
		String pin = prepareRequest();
		String pin2 = prefs.getPassword();

		request.setPassword(pin);
		request.setPassword2(pin2);
		request.setWidth(DisplayUtils.getScreenWidth(context));
		request.setHeight(DisplayUtils.getScreenHeight(context));
		request.setDisplayType(DisplayUtils.getDisplayType(context));
	}
	
	// With hash type 2 a non-empty pin is sent hashed and upper-cased.
	private String prepareRequest() {
		String pin = prefs.getPinNumber();

		// Any other hash type, or an empty pin, leaves the pin exactly as getPinNumber returned
		// it.
		if (com.solbetor.finder.application.GBApplication.getInstance().getFeatureConfig().getLoyaltyObject().getHashType() == 2
				&& !StringUtils2.isEmpty(pin)) {

			// Upper-casing applies to the hash result, not to the raw pin.
			pin = HashUtils.md5Hex(pin).toUpperCase();
		}
		return pin;
	}

	@Override
	protected String getEndpoint(Context context) {
		return "/Services/MobileApp/Slides/Screen";
	}
	
	@Override
	protected String getName() {
		return this.getClass().getSimpleName();
	}
}
