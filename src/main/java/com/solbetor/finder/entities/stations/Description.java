/*
 * Wraps one text block; toString returns the raw text, which may be null.
 */
package com.solbetor.finder.entities.stations;

import java.io.Serializable;

public class Description implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;

    @Override
    public String toString() {
        return text;
    }
}
