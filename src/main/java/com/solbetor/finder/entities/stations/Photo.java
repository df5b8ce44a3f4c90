/*
 * One station photo, identified only by its file name; the setter lets that name be replaced after
 * loading.
 */
package com.solbetor.finder.entities.stations;

import java.io.Serializable;

public class Photo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
