/*
 * Describes a border by its width, its color and a bit mask of the sides it applies to. Each side
 * test checks its own bit, and isValid requires a positive width. equals compares width, mask and
 * color, the color through the null-safe helper.
 */
package com.solbetor.finder.entities.styledviewdata;

import com.solbetor.finder.util.StyleViewHelper;

import java.io.Serializable;

public class Border implements Serializable {
    private static final long serialVersionUID = 1940817370755574882L;
    /**
     * The side flags are distinct powers of two, so they combine by OR: 3 means top and bottom, 15
     * means all four sides.
     */
    public static final int BORDER_TYPE_NONE = 0;
    public static final int BORDER_TYPE_TOP = 1;
    public static final int BORDER_TYPE_BOTTOM = 2;
    public static final int BORDER_TYPE_LEFT = 4;
    public static final int BORDER_TYPE_RIGHT = 8;

    private int width;
    private int borderType;
    private StateColor color;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getBorderType() {
        return borderType;
    }

    public void setBorderType(int borderStyle) {
        borderType = borderStyle;
    }

    public StateColor getColor() {
        return color;
    }

    public void setColor(StateColor color) {
        this.color = color;
    }

    public boolean isTopEnabled() {
        // Example: a type of 6 gives top false (6 & 1 = 0) but bottom and left true. A type of 0
        // has no bits set, so every side test is false for it.
        return borderType == BORDER_TYPE_NONE ? false : (borderType & BORDER_TYPE_TOP) == BORDER_TYPE_TOP;
    }

    public boolean isBottomEnabled() {
        return borderType != BORDER_TYPE_NONE && (borderType & BORDER_TYPE_BOTTOM) == BORDER_TYPE_BOTTOM;
    }

    public boolean isLeftEnabled() {
        return borderType != BORDER_TYPE_NONE && (borderType & BORDER_TYPE_LEFT) == BORDER_TYPE_LEFT;
    }

    public boolean isRightEnabled() {
        return borderType != BORDER_TYPE_NONE && (borderType & BORDER_TYPE_RIGHT) == BORDER_TYPE_RIGHT;
    }

    public boolean isValid() {
        // A width of 0 or less counts as no border, and StyledView.isEmpty treats such a border as
        // absent.
        return width > 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two borders are equal when their width, type and color match.
        if (obj instanceof Border) {
            Border comp = (Border) obj;
            return comp.getWidth() == width && comp.getBorderType() == borderType && StyleViewHelper.equalsNullSafe(comp.getColor(), color);
        }
        return false;
    }
}
