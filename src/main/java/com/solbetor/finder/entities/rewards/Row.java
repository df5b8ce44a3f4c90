/*
 * One rewards row as read-only data; a Transaction groups several of these, and each row lists its
 * Field pairs.
 */
package com.solbetor.finder.entities.rewards;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of name/value fields with optional header and footer text.
 */
public class Row implements Serializable {

    /**
     * A fixed id keeps serialised rows readable as long as the field layout stays unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String header;
    private String footer;
    private String description;
    /**
     * Nothing here initialises the list, so it is null unless filled from outside.
     */
    private List<Field> fields;

    public String getTitle() {
        return title;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public String getDescription() {
        return description;
    }

    public List<Field> getFields() {
        return fields;
    }
}
