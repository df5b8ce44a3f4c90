/*
 * A ListItem row with styled title and description text and a highlighted flag; the screen id,
 * column number and ident go to the ListItem constructor.
 */
package com.solbetor.finder.support.webview;

import android.text.Spanned;

public class SpannedRow extends ListItem {
    private Spanned title;
    private Spanned description;
    /**
     * Boxed Boolean: the constructor autoboxes a primitive, so it starts non-null, but after
     * setHighlighted(null) isHighlighted returns null, and unboxing that in a condition throws
     * NullPointerException.
     */
    private Boolean highlighted;

    public SpannedRow(String screenId, int columnNumber, String ident, Spanned title, Spanned description, boolean highlighted) {
        super(screenId, columnNumber, ident);
        this.title = title;
        this.description = description;
        this.highlighted = highlighted;
    }

    public Spanned getTitle() {
        return title;
    }

    public void setTitle(Spanned title) {
        this.title = title;
    }

    public Spanned getDescription() {
        return description;
    }

    public void setDescription(Spanned description) {
        this.description = description;
    }

    public Boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(Boolean highlighted) {
        this.highlighted = highlighted;
    }
}
