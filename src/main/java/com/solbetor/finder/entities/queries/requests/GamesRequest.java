/*
 * Base request that carries the game user id read from stored preferences at construction time.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

import com.solbetor.finder.games.GamesStateUtils;

public class GamesRequest extends BaseRequest {

	private int gameUserId;

	public GamesRequest(Context context) {
		// A missing preference yields "-1", and non-numeric stored text makes parseInt throw.
		String gameUserId = GamesStateUtils.loadPref(context, "-1");
		setGameUserId(Integer.parseInt(gameUserId));
	}

	public int getGameUserId() {
		return gameUserId;
	}

	public void setGameUserId(int gameUserId) {
		this.gameUserId = gameUserId;
	}

}
