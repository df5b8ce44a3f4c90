/*
 * Serializable fuel price entry: a numeric price plus fuel and price-type codes with their display
 * names, update text, superscript text, a unit flag and a blend list. getFilter turns the price
 * type into a FeatureFilter so it can be used wherever a filter is expected.
 */
package com.solbetor.finder.entities.stations;

import com.solbetor.finder.entities.filters.FeatureFilter;

import java.io.Serializable;
import java.util.List;

/**
 * One fuel price at a station, for one price type (e.g. cash or credit).
 */
public class Price implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The unit depends on inCentsPerLiter; this class never converts between units.
     */
    private double price;
    private int fuelType;
    private String fuelName;
    private int priceType;
    private String priceTypeName;
    /**
     * Kept as text exactly as received; nothing here parses it into a date.
     */
    private String lastUpdated;
    /**
     * Separate text, not derived from price anywhere in this class.
     */
    private String superScriptAmount;
    private boolean inCentsPerLiter;
    /**
     * Blend must stay Serializable, or serialising a Price that holds blends fails with
     * NotSerializableException.
     */
    private List<Blend> blends;

    public double getPrice() {
        return price;
    }

    public int getFuelType() {
        return fuelType;
    }

    public String getFuelName() {
        return fuelName;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getPriceTypeName() {
        return priceTypeName;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getSuperScriptAmount() {
        return superScriptAmount;
    }

    public boolean isInCentsPerLiter() {
        return inCentsPerLiter;
    }

    public List<Blend> getBlends() {
        return blends;
    }

    /**
     * The price type as a filter: its name and id.
     */
    public FeatureFilter getFilter() {
        // Builds a new FeatureFilter on each call, so whether two results are equal depends on
        // FeatureFilter, not on identity.
        return new FeatureFilter(priceTypeName, priceType);
    }
}
