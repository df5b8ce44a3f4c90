/*
 * One configuration list with its version and brand id; data holds its Data entries, each typed by
 * its own dataType.
 */
package com.solbetor.finder.entities.styledviewdata;

import java.util.List;

/**
 * One versioned configuration list for a brand (-1 = all brands).
 */
public class MobileAppConfiguration {

    private int version;
    private int brandId;
    /**
     * Null until filled from outside; there is no setter.
     */
    private List<Data> data;

    public int getVersion() {
        return version;
    }

    public int getBrandId() {
        return brandId;
    }

    public List<Data> getData() {
        return data;
    }
}
