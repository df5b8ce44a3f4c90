/*
 * Pairs a rewards Row of name/value data with a CommandButtonData, both read-only; GameEntry holds
 * two of these. Since the button is optional, callers must expect button to be null.
 */
package com.solbetor.finder.entities.games;

import com.solbetor.finder.entities.rewards.Row;
import com.solbetor.finder.entities.unsorted.CommandButtonData;

import java.io.Serializable;

/**
 * A section of a game's details page: its name/value rows and an optional command button.
 */
public class GameFields implements Serializable {

    private static final long serialVersionUID = 1L;

    private CommandButtonData button;
    private Row data;

    public CommandButtonData getButton() {
        return button;
    }

    public Row getData() {
        return data;
    }
}
