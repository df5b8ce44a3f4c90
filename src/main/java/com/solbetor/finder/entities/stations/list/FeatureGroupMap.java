/*
 * Carries one feature type id; Serializable so it can sit inside serialised station list data.
 */
package com.solbetor.finder.entities.stations.list;

import java.io.Serializable;

/**
 * One amenity icon of the feature group image strip, in strip order.
 */
public class FeatureGroupMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private int featureTypeId;

    public int getFeatureTypeId() {
        return featureTypeId;
    }
}
