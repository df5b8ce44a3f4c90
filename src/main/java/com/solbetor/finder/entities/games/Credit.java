/*
 * Read-only holder for one legend row; a -1 in creditValues marks a blank cell, not a credit
 * amount, so callers must test for it before using the value.
 */
package com.solbetor.finder.entities.games;

import java.util.List;

/**
 * A row of the credit legend: the credits per column (-1 for an empty cell) and the symbol images
 * of the row.
 */
public class Credit {

    private List<Integer> creditValues;
    private List<String> imageUrls;

    public List<Integer> getCreditValues() {
        return creditValues;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
