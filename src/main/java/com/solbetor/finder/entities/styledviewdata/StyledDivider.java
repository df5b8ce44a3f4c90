/*
 * A divider style that adds a line style and a thickness to the base view style. Merging with
 * another divider copies both values and then merges the base fields. deepCopy relies on
 * ObjectCloner for an independent copy.
 */
package com.solbetor.finder.entities.styledviewdata;

import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.ObjectCloner;
import com.solbetor.finder.util.StyleViewHelper;

import java.io.IOException;
import java.io.Serializable;

public class StyledDivider extends StyledView implements Serializable {

    private static final long serialVersionUID = -1076715945318395234L;
    private LineStyle lineStyle;
    private int thickness;

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    public int getThickness() {
        return thickness;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    @Override
    protected StyledView mergeLabels(StyledView styledView) {
        if (styledView instanceof StyledDivider) {
            StyledDivider mergeStyle = (StyledDivider) styledView;
            // Unlike the base merge, both values are copied even when null or 0, so merging a
            // divider that lacks them clears these values.
            lineStyle = mergeStyle.getLineStyle();
            thickness = mergeStyle.getThickness();
        }
        return super.mergeLabels(styledView);
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof StyledDivider)) {
            return false;
        }

        StyledDivider label = (StyledDivider) obj;

        if (!StyleViewHelper.equalsNullSafe(label.getLineStyle(), lineStyle)) {
            return false;
        }
        if (label.getThickness() != thickness) {
            return false;
        }

        return super.equals(obj);
    }

    /**
     * When ObjectCloner throws either checked exception, the error is logged and this same
     * instance is returned, so the caller may receive this object itself.
     */
    public StyledDivider deepCopy() {
        StyledDivider copy = this;
        try {
            copy = ObjectCloner.deepCopy(this);
        } catch (ClassNotFoundException e) {
            Logger.logErrorDetail(getClass().getSimpleName(), "Couldn't deep copy, shallow copy returned", e);
        } catch (IOException e) {
            Logger.logErrorDetail(getClass().getSimpleName(), "Couldn't deep copy, shallow copy returned", e);
        }
        return copy;
    }

}
