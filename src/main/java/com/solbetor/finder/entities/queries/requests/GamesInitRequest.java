/*
 * Builds the request that opens a games session. The constructor pulls the login type from the
 * feature config, the stored game user id, the login name and secondary id from GamesStateUtils,
 * and a password from AppSettings. It also records two image widths in pixels: the full screen
 * width for the carousel and 45 dp for the call-to-action image.
 */
package com.solbetor.finder.entities.queries.requests;

import android.app.Activity;
import android.content.Context;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.games.GamesStateUtils;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.StyleViewHelper;

public class GamesInitRequest extends BaseRequest {

	private static final long serialVersionUID = 8191654910582521099L;

	/**
	 * The login values are public fields and are also set through the setters below.
	 */
	public int loginType;
	public int gameUserId;
	public String loginName;
	public String loginPassword;
	public String loginPassword2;
	private int carouselImageWidth;
	private int callToActionImageWidth;


	public GamesInitRequest(Context context) {
		AppSettings appSettings = new AppSettings(context);
		setLoginType(GBApplication.getInstance().getFeatureConfig().getGameLoginType());
		// When no id is stored, "-1" comes back, so gameUserId becomes -1.
		String gameUserId = GamesStateUtils.loadPref(context, "-1");
		// Integer.parseInt throws NumberFormatException if the stored text is not an integer.
		setGameUserId(Integer.parseInt(gameUserId));
		setLoginName(GamesStateUtils.loadUserId(context, ""));
		setLoginPassword(GamesStateUtils.loadSecondaryId(context, ""));
		setLoginPassword2(appSettings.getPassword());
		// The cast requires the context passed in to be an Activity; any other Context throws
		// ClassCastException here.
		setCarouselImageWidth(DisplayUtils.getScreenWidth((Activity)context));
		// Converts 45 dp to pixels, so the result grows with the screen density.
		setCallToActionImageWidth(StyleViewHelper.dpToPx(45.0));
	}
	

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setGameUserId(int gameUserId) {
		this.gameUserId = gameUserId;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	public void setLoginPassword2(String loginPassword2) {
		this.loginPassword2 = loginPassword2;
	}

	public int getCarouselImageWidth() {
		return carouselImageWidth;
	}

	public void setCarouselImageWidth(int carouselImageWidth) {
		this.carouselImageWidth = carouselImageWidth;
	}

	public int getCallToActionImageWidth() {
		return callToActionImageWidth;
	}

	public void setCallToActionImageWidth(int callToActionImageWidth) {
		this.callToActionImageWidth = callToActionImageWidth;
	}

}
