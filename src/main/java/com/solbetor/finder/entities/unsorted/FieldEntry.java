/*
 * An id, name and value triple, set only through the constructor and read through getters.
 */
package com.solbetor.finder.entities.unsorted;

import java.io.Serializable;

public class FieldEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * StatusRow uses 0 here for entries that have no click action.
     */
    private int id;
    private String name;
    private String value;

    public FieldEntry(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
