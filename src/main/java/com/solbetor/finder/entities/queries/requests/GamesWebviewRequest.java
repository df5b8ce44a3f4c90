/*
 * A web-view request that also carries the stored game user id.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

import com.solbetor.finder.games.GamesStateUtils;

public class GamesWebviewRequest extends WebViewRequest {

	private static final long serialVersionUID = 1L;
	private int gameUserId;

	public GamesWebviewRequest(Context context) {
		// The superclass fills in the display, search-preference and base fields before the id is
		// added.
		super(context);
		String gameUserId = GamesStateUtils.loadPref(context, "-1");
		// A missing preference gives -1.
		this.gameUserId = Integer.parseInt(gameUserId);
	}
}
