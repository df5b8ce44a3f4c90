/*
 * Lists the in-app game type codes that are active; read-only, with no setter.
 */
package com.solbetor.finder.entities.games;

import java.util.List;

public class InitGamesSettings {

    private List<Integer> activeInAppGameTypes;

    public List<Integer> getActiveInAppGameTypes() {
        return activeInAppGameTypes;
    }
}
