/*
 * Carries the CityName list of a city lookup reply; it only has a getter, so the list is set by
 * parsing.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.stations.CityName;

import java.util.List;

public class CityNamePayload extends BasePayload {

    private List<CityName> cityNames;

    public List<CityName> getCityNames() {
        return cityNames;
    }
}
