/*
 * Pairs a display label with a numeric feature id; both are set only through the constructor and
 * have no setters, and the class is Serializable with version id 1.
 */
package com.solbetor.finder.entities.filters;

import java.io.Serializable;

public class FeatureFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String displayName;
    private int featureId;

    public FeatureFilter(String displayName, int featureId) {
        this.displayName = displayName;
        this.featureId = featureId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getFeatureId() {
        return featureId;
    }
}
