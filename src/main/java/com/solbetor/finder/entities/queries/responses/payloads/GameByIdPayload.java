/*
 * Carries one GameEntry returned for a game lookup; read-only after parsing.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.games.GameEntry;

public class GameByIdPayload extends BasePayload {

    private GameEntry game;

    public GameEntry getGame() {
        return game;
    }
}
