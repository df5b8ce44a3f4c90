/*
 * Name/value code whose display text drops the label part when the name is missing.
 */
package com.solbetor.finder.entities.stations;

import java.io.Serializable;

public class Code implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    @Override
    public String toString() {
        // Example: name "Id" and value "7" give "Id: 7"; a null or "" name gives just "7".
        return name == null || name.length() == 0 ? value : name + ": " + value;
    }
}
