/*
 * One rewards transaction: a title and its ordered Rows, Serializable like Row and Field so the
 * whole tree can be serialised together.
 */
package com.solbetor.finder.entities.rewards;

import java.io.Serializable;
import java.util.List;

public class Transaction implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private List<Row> rows;

    public String getTitle() {
        return title;
    }

    public List<Row> getRows() {
        return rows;
    }
}
