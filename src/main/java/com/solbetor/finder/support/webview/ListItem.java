/*
 * Holds one menu row's label, icon resource id and string id as plain fields. The label and the
 * icon can be replaced after construction, while the id is fixed. getText returns the label and
 * getName returns the id.
 */
package com.solbetor.finder.support.webview;

/**
 * One row of the station menu: the label shown, the icon drawable id, and the row's string id,
 * which names the row's style keys and picks the action run when it is tapped.
 */
public class ListItem {
    private String label;
    private int imageId;
    private String id;

    public ListItem(String label, int imageId, String id) {
        this.label = label;
        this.imageId = imageId;
        this.id = id;
    }

    public String getText() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIconResId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return id;
    }
}
