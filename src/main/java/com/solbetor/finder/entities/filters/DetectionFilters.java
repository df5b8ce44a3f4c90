/*
 * Read-only pair of lists, uuids and majors; with no setters or constructor, both stay null unless
 * populated reflectively.
 */
package com.solbetor.finder.entities.filters;

import java.util.List;

public class DetectionFilters {

    private List<String> uuids;
    private List<Integer> majors;

    public List<String> getUuids() {
        return uuids;
    }

    public List<Integer> getMajors() {
        return majors;
    }
}
