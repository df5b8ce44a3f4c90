/*
 * StyledView plus a state-dependent thumb tint colour for switches.
 */
package com.solbetor.finder.entities.styledviewdata;

public class StyledSwitchView extends StyledView {

    private StateColor thumbTintColor;

    public StateColor getThumbTintColor() {
        return thumbTintColor;
    }
}
