/*
 * The base of the style model, holding background color, a color list, padding, border, master
 * key, height, view alignment and rounded corner. merge calls mergeLabels, which each subclass
 * overrides to copy its own fields before passing the same argument up, so the chain normally ends
 * here with the base fields. The receiver is changed in place and takes the argument's objects by
 * reference. isEmpty reports whether the base settings it checks are all at their empty values,
 * and equals compares five of the base fields.
 */
package com.solbetor.finder.entities.styledviewdata;

import com.solbetor.finder.util.StyleViewHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StyledView {

    /**
     * Gson reads these two from the keys BackGroundColor and ArrayOfColors.
     */
    @SerializedName("BackGroundColor")
    private StateColor backgroundColor;
    @SerializedName("ArrayOfColors")
    private List<StateColor> colours;
    private Padding padding;
    private Border border;
    private String masterKey;
    private int height;
    private StyleAlignment viewAlignment;
    private RoundedCorner roundedCorner;

    public StateColor getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(StateColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public List<StateColor> getColours() {
        return colours;
    }

    public void setColours(List<StateColor> colours) {
        this.colours = colours;
    }

    public Padding getPadding() {
        return padding;
    }

    public void setPadding(Padding padding) {
        this.padding = padding;
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public String getMasterKey() {
        return masterKey;
    }

    public void setMasterKey(String masterKey) {
        this.masterKey = masterKey;
    }

    public StyleAlignment getViewAlignment() {
        return viewAlignment;
    }

    public void setViewAlignment(StyleAlignment viewAlignment) {
        this.viewAlignment = viewAlignment;
    }

    public RoundedCorner getRoundedCorner() {
        return roundedCorner;
    }

    public void setRoundedCorner(RoundedCorner roundedCorner) {
        this.roundedCorner = roundedCorner;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns the receiver for most styles, but a label merged with a button returns the button.
     */
    public StyledView merge(StyledView style) {
        return mergeLabels(style);
    }

    /**
     * The argument must not be null. Only non-null fields and a non-zero height replace this
     * view's values, and the master key is never merged.
     */
    protected StyledView mergeLabels(StyledView styledView) {
        if (styledView.getBackgroundColor() != null) {
            setBackgroundColor(styledView.getBackgroundColor());
        }
        if (styledView.getColours() != null) {
            setColours(styledView.getColours());
        }
        if (styledView.getPadding() != null) {
            setPadding(styledView.getPadding());
        }
        if (styledView.getViewAlignment() != null) {
            setViewAlignment(styledView.getViewAlignment());
        }
        if (styledView.getBorder() != null) {
            setBorder(styledView.getBorder());
        }
        // A height of 0 means the style does not set one, so the existing height is kept.
        if (styledView.getHeight() != 0) {
            setHeight(styledView.getHeight());
        }
        if (styledView.getRoundedCorner() != null) {
            setRoundedCorner(styledView.getRoundedCorner());
        }
        return this;
    }

    /**
     * True when the background is null or 0 in both states, and the color list is null or empty.
     * Padding must be null or not positive on all sides, the alignment null or horizontal 0 with
     * vertical 1, and the border null or of width 0 or less. Height, master key and rounded corner
     * are ignored. Example: padding with left 4 alone makes the result false.
     */
    public boolean isEmpty() {
        return (backgroundColor == null || (backgroundColor.getNormal() == 0x00000000 && backgroundColor.getPressed() == 0x00000000)) &&
                (colours == null || colours.size() <= 0) && (padding == null || (padding.getLeft() <= 0 && padding.getTop() <= 0 && padding.getRight() <= 0 && padding.getBottom() <= 0)) &&
                (viewAlignment == null || viewAlignment.getHorizontal() == 0x00000000)
                && (viewAlignment == null || viewAlignment.getVertical() == 0x00000001) && (border == null || !border.isValid());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Any non-null argument is cast without a type check, so an argument that is not a
        // StyledView throws ClassCastException.
        StyledView view = (StyledView) obj;

        if (!StyleViewHelper.equalsNullSafe(view.getBackgroundColor(), backgroundColor)) {
            return false;
        }
        if (!StyleViewHelper.equalsNullSafe(view.getColours(), colours)) {
            return false;
        }
        if (!StyleViewHelper.equalsNullSafe(view.getPadding(), padding)) {
            return false;
        }
        if (!StyleViewHelper.equalsNullSafe(view.getViewAlignment(), viewAlignment)) {
            return false;
        }
        if (!StyleViewHelper.equalsNullSafe(view.getBorder(), border)) {
            return false;
        }
        // Height, master key and rounded corner play no part in equality.
        return true;
    }

    @Override
    public String toString() {
        return "StyledView{" +
                "backgroundColor=" + backgroundColor +
                ", colours=" + colours +
                ", padding=" + padding +
                ", viewAlignment=" + viewAlignment +
                ", border=" + border +
                ", roundedCorner=" + roundedCorner +
                ", height=" + height +
                ", masterKey='" + masterKey + '\'' +
                '}';
    }
}
