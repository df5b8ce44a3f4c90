/*
 * Describes a shadow by a state color, separate offsets for the normal and pressed states, and a
 * radius for each state. Radii are kept unscaled and are multiplied by the density from
 * StyleViewHelper.getDensity each time they are read. equals compares the color and both offsets
 * through the null-safe helper, then compares the scaled radii.
 */
package com.solbetor.finder.entities.styledviewdata;

import android.content.Context;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.util.StyleViewHelper;

public class StateShadow {

    private StateColor color;
    private Point offSetPressed;
    private Point offSetNormal;
    /**
     * Stored as float although the setters take int, so only whole values come in through them.
     */
    private float radiusNormal;
    private float radiusPressed;

    public StateColor getColor() {
        return color;
    }

    public void setColor(StateColor color) {
        this.color = color;
    }

    public Point getOffSetPressed() {
        return offSetPressed;
    }

    public void setOffSetPressed(Point offSetPressed) {
        this.offSetPressed = offSetPressed;
    }

    public Point getOffSetNormal() {
        return offSetNormal;
    }

    public void setOffSetNormal(Point offSetNormal) {
        this.offSetNormal = offSetNormal;
    }

    public float getRadiusNormal(Context context) {
        // Example: a radius of 4 at density 2 reads as 8.0.
        return (float) (radiusNormal * StyleViewHelper.getDensity(context));
    }

    public void setRadiusNormal(int radiusNormal) {
        this.radiusNormal = radiusNormal;
    }

    public float getRadiusPressed(Context context) {
        return (float) (radiusPressed * StyleViewHelper.getDensity(context));
    }

    public void setRadiusPressed(int radiusPressed) {
        this.radiusPressed = radiusPressed;
    }

    @Override
    public boolean equals(Object obj) {
        // The checks below run whenever obj is a StateShadow.
        if (obj instanceof StateShadow) {
            StateShadow shadow = (StateShadow) obj;
            if (StyleViewHelper.equalsNullSafe(shadow.getColor(), color) &&
                    StyleViewHelper.equalsNullSafe(shadow.getOffSetNormal(), offSetNormal) &&
                    StyleViewHelper.equalsNullSafe(shadow.getOffSetPressed(), offSetPressed)) {
                // equals receives no Context, so the application instance supplies the one the
                // radius getters need.
                GBApplication application = GBApplication.getInstance();
                return (shadow.getRadiusNormal(application) == getRadiusNormal(application) &&
                        shadow.getRadiusPressed(application) == getRadiusPressed(application));
            }
        }
        return false;
    }
}
