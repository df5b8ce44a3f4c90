/*
 * One blend name attached to a Price; it must be Serializable because Price holds a list of these.
 */
package com.solbetor.finder.entities.stations;

import java.io.Serializable;

public class Blend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }
}
