/*
 * Font size and bold and italic flags; size is a float and stays 0 when not supplied.
 */
package com.solbetor.finder.entities.styledviewdata;

public class StyleFont {

    private float size;
    private boolean bold;
    private boolean italic;

    public float getSize() {
        return size;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }
}
