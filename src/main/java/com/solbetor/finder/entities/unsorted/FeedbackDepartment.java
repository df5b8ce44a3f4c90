/*
 * Read-only id and name of a feedback department.
 */
package com.solbetor.finder.entities.unsorted;

public class FeedbackDepartment {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
