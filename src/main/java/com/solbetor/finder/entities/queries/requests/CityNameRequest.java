/*
 * Carries the typed text and autocomplete type, fixed by the constructor, plus optional filter
 * values set afterwards. Unset int filters stay 0 and amenityFilter stays null, so a request built
 * without filters carries those defaults.
 */
package com.solbetor.finder.entities.queries.requests;

import java.util.List;

/**
 * City name suggestions for the text typed so far, counted with the current search filters.
 */
public class CityNameRequest extends BaseRequest {

    private String text;
    private int autoCompleteType;
    private int amenityFuelFilter;
    private int brandId;
    private int priceType;
    private List<Integer> amenityFilter;

    public CityNameRequest(String text, int autoCompleteType) {
        this.text = text;
        this.autoCompleteType = autoCompleteType;
    }

    public void setAmenityFuelFilter(int amenityFuelFilter) {
        this.amenityFuelFilter = amenityFuelFilter;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setAmenityFilter(List<Integer> amenityFilter) {
        this.amenityFilter = amenityFilter;
    }
}
