/*
 * Carries the game user id returned by game authentication; read-only.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

public class GamesAuthenticatePayload extends BasePayload {

    private int gameUserId;

    public int getGameUserId() {
        return gameUserId;
    }
}
