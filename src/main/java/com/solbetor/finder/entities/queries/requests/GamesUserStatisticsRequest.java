/*
 * Games request carrying a list of available game type codes; the list is stored by reference and
 * stays null until set.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

import java.util.List;

public class GamesUserStatisticsRequest extends GamesRequest {

    private List<Integer> availableGameTypes;

    public GamesUserStatisticsRequest(Context context) {
        super(context);
    }

    public void setAvailableGameTypes(List<Integer> availableGameTypes) {
        this.availableGameTypes = availableGameTypes;
    }
}
