/*
 * Extends GamesInitRequest with one schedule id, set in the constructor after the Context has been
 * passed to the parent constructor.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

/**
 * The games sign-in request, asking for one game by its schedule id.
 */
public class GameByScheduleIdRequest extends GamesInitRequest {

    private static final long serialVersionUID = 1L;

    private int gameScheduleId;

    public GameByScheduleIdRequest(int gameScheduleId, Context context) {
        super(context);
        this.gameScheduleId = gameScheduleId;
    }
}
