/*
 * Request for the home slides. On top of the rewards request it adds a game user id, app-config
 * and slide-style cache versions, a fixed configuration service version and the highest slide
 * version the client supports.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

import com.solbetor.finder.entities.configuration.AppConfigCacheVersions;
import com.solbetor.finder.entities.slides.SlideStyleCacheVersion;

import java.util.ArrayList;

public class SlidesHomeRequest extends RewardsRequest {

	private static final long serialVersionUID = -3737964364607008332L;

	/**
	 * Not final, so this shared value could change; each new request copies whatever value it
	 * holds at construction.
	 */
	private static int CURRENT_SUPPORTED_SLIDE_VERSION = 1;

	/**
	 * Unlike the games requests, nothing here loads this from preferences, so it stays 0 until
	 * setGameUserId is called.
	 */
	private int gameUserId;
	/**
	 * Fixed at 2 for every instance and has no accessor.
	 */
	private int configurationServiceVersion = 2;
	/**
	 * Left null until the caller sets it.
	 */
	private AppConfigCacheVersions appConfigCacheVersions;
	/**
	 * Also null until set; the setter stores the caller's list reference itself.
	 */
	private ArrayList<SlideStyleCacheVersion> slideStyleCacheVersions;
	private int supportedSlideVersion = CURRENT_SUPPORTED_SLIDE_VERSION;

	/**
	 * Only passes the context to the rewards request; the fields added here keep their defaults.
	 */
	public SlidesHomeRequest(Context context) {
		super(context);
	}

	public int getGameUserId() {
		return gameUserId;
	}

	public void setGameUserId(int gameUserId) {
		this.gameUserId = gameUserId;
	}

	public AppConfigCacheVersions getAppConfigCacheVersions() {
		return appConfigCacheVersions;
	}

	public void setAppConfigCacheVersions(AppConfigCacheVersions appConfigCacheVersions) {
		this.appConfigCacheVersions = appConfigCacheVersions;
	}

	public ArrayList<SlideStyleCacheVersion> getSlideStyleCacheVersions() {
		return slideStyleCacheVersions;
	}

	public void setSlideStyleCacheVersions(ArrayList<SlideStyleCacheVersion> slideStyleCacheVersions) {
		this.slideStyleCacheVersions = slideStyleCacheVersions;
	}

	public int getSupportedSlideVersion() {
		return supportedSlideVersion;
	}

	public void setSupportedSlideVersion(int supportedSlideVersion) {
		this.supportedSlideVersion = supportedSlideVersion;
	}
}
