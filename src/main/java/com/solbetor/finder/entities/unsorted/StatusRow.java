/*
 * Collects a titled list of FieldEntry lines, appended in call order.
 */
package com.solbetor.finder.entities.unsorted;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One titled section of the status report.
 */
public class StatusRow implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * Starts empty, not null, so addEntry and getRows work at once; getRows returns this live
     * list, so callers' changes show here.
     */
    private List<FieldEntry> rows = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FieldEntry> getRows() {
        return rows;
    }

    /**
     * Adds an entry that has no click action (id 0).
     */
    public void addEntry(String name, String value) {
        addEntry(name, value, 0);
    }

    public void addEntry(String name, String value, int id) {
        // Appends in call order; duplicate names or values are kept.
        rows.add(new FieldEntry(id, name, value));
    }
}
