/*
 * URLs for a normal and a pressed icon image, Serializable so it can sit inside serialised data.
 * HomeGridFragment skips building a state icon when this object is missing.
 */
package com.solbetor.finder.entities.unsorted;

import java.io.Serializable;

public class IconImageUrls implements Serializable {

    private static final long serialVersionUID = 1L;

    private String normal;
    private String pressed;

    public String getNormal() {
        return normal;
    }

    public String getPressed() {
        return pressed;
    }
}
