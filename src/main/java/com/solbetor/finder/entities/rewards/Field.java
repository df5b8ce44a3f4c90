/*
 * Read-only name/value pair used as one entry of a rewards Row; it has no setters or constructor
 * arguments to fill it.
 */
package com.solbetor.finder.entities.rewards;

import java.io.Serializable;

public class Field implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
