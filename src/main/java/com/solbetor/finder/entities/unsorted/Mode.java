/*
 * Read-only driver mode record: id, title, subtitle, default fuel type and brand ids, and a list
 * of feature filter ids.
 */
package com.solbetor.finder.entities.unsorted;

import java.util.List;

/**
 * A driver mode: picking it sets the default fuel, brand and amenity filters.
 */
public class Mode {

    private int modeId;
    private String title;
    private String subtitle;
    /**
     * A primitive, so it stays 0 when absent.
     */
    private int defaultFuelType;
    private int defaultBrandId;
    /**
     * Null when absent; there is no setter or default list.
     */
    private List<Integer> featureFilters;

    public int getModeId() {
        return modeId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getDefaultFuelType() {
        return defaultFuelType;
    }

    public int getDefaultBrandId() {
        return defaultBrandId;
    }

    public List<Integer> getFeatureFilters() {
        return featureFilters;
    }
}
