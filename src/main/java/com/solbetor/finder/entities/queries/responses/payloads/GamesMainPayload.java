/*
 * Carries the GamesHomeScreenData for the games home screen; read-only, filled by parsing.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.games.GamesHomeScreenData;

public class GamesMainPayload extends BasePayload {

    private GamesHomeScreenData homeScreen;

    public GamesHomeScreenData getHomeScreen() {
        return homeScreen;
    }
}
