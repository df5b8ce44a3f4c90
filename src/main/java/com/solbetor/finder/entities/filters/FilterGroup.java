/*
 * Names a group of feature filters and holds its FeatureFilter list; both are read-only, null
 * until populated reflectively, and the group is Serializable.
 */
package com.solbetor.finder.entities.filters;

import java.io.Serializable;
import java.util.List;

public class FilterGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private List<FeatureFilter> filters;

    public String getName() {
        return name;
    }

    public List<FeatureFilter> getFilters() {
        return filters;
    }
}
