/*
 * Describes one menu item: title and subtitle text, an icon given as a Drawable or as a resource
 * id, a badge count, a selected flag and an arbitrary tag object.
 */
package com.solbetor.finder.support.webview;

import android.graphics.drawable.Drawable;

public class MenuEntry {
    private String title;
    private String subtitle;
    /**
     * The Drawable and iconResId are independent; setting one does not clear the other, so code
     * that draws the entry has to choose which one to use.
     */
    private Drawable icon;
    /**
     * Defaults to 0; nothing here tells an unset id apart from a stored 0.
     */
    private int iconResId;
    /**
     * Starts at 0; negative values are stored without a check.
     */
    private int badgeCount = 0;
    private boolean selected = false;
    private Object tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
