/*
 * Carries the prize and credit legend for the games: a list of Prize and a list of Credit entries,
 * both read-only and filled by parsing.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.games.Credit;
import com.solbetor.finder.entities.games.Prize;

import java.util.List;

public class GamesPrizesAndCreditsPayload extends BasePayload {

    private List<Prize> prizes;
    private List<Credit> credits;

    public List<Prize> getPrizes() {
        return prizes;
    }

    public List<Credit> getCredits() {
        return credits;
    }
}
