/*
 * Check-in settings: whether check-in is on, image width and height, and a maximum file size, all
 * read-only ints or flags.
 */
package com.solbetor.finder.entities.styledviewdata;

public class ExternalCheckinObject {

    private boolean hasCheckin;
    private int imageWidth;
    private int imageHeight;
    /**
     * A primitive, so it stays 0 when the value is absent.
     */
    private int maxFileSize;

    public boolean isHasCheckin() {
        return hasCheckin;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }
}
