/*
 * Gathers the filter groups for a search: one group for fuel types, one for price types and a list
 * of amenity groups, each exposed only through getters.
 */
package com.solbetor.finder.entities.filters;

import java.util.List;

public class FilterGroups {

    private FilterGroup fuelTypes;
    private List<FilterGroup> amenities;
    private FilterGroup priceTypes;

    public FilterGroup getFuelTypes() {
        return fuelTypes;
    }

    public List<FilterGroup> getAmenities() {
        return amenities;
    }

    public FilterGroup getPriceTypes() {
        return priceTypes;
    }
}
