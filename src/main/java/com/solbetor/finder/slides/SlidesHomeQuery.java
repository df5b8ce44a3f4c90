/*
 * Configures an ApiCall for the home slides endpoint whose request carries the game user id and
 * two sets of cache versions, with SlidesResponse as the response type. Request building goes
 * through the overridable buildHomeRequest, and populateRequest exposes the same filling step so
 * that subclasses can apply it to their own SlidesHomeRequest subtype.
 */
package com.solbetor.finder.slides;

import android.content.Context;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.config.ConfigCacheWriter;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.SlidesHomeRequest;

import java.lang.reflect.Type;

public class SlidesHomeQuery extends ApiCall {
	private final AppSettings prefs;
	
	/**
	 * Created once in the constructor and read each time a request is built. Because it is public,
	 * a caller may replace it before the request is created.
	 */
	public ConfigCacheWriter cacheVersions;
	
	@Override
	protected BaseRequest createRequest() {
		return buildHomeRequest();
	}
	
	public SlidesHomeQuery(Context context, ResponseListener callback) {
		super(context, callback);
		prefs = new AppSettings(context);
		cacheVersions = new ConfigCacheWriter();
	}
	
	protected SlidesHomeRequest buildHomeRequest() {
		final SlidesHomeRequest request = new SlidesHomeRequest(context);
		applyPrefs(request);
		
		return request;
	}
	
	private void applyPrefs(SlidesHomeRequest request) {
		// Integer.parseInt throws NumberFormatException if getGameId returns something that is not
		// an integer.
		request.setGameUserId(Integer.parseInt(prefs.getGameId("0")));
		request.setAppConfigCacheVersions(cacheVersions.getCacheVersions());
		request.setSlideStyleCacheVersions(prefs.loadStyleCacheVersions());
	}
	
	@Override
	protected String getEndpoint(Context context) {
		return "/Services/MobileApp/Slides/Home";
	}
	
	@Override
	protected int getRequestId() {
		return 1120;
	}
	
	@Override
	protected Type getResponseType() {
		return new SlidesHomeType(this).getType();
	}
	
	protected void populateRequest(SlidesHomeRequest request) {
		applyPrefs(request);
	}
	
	@Override
	protected String getName() {
		return this.getClass().getSimpleName();
	}
	
}
