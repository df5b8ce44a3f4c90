/*
 * When the preference check box is unchecked, moves it to the first position in the options
 * container; checking it changes nothing. The box is removed first because a view that already has
 * a parent cannot be added again.
 */
package com.solbetor.finder.screens.maps;

import android.widget.CompoundButton;

class RouteSearchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RouteSearchScreen screen;

    RouteSearchCheckListener(RouteSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!isChecked) {
            // move the check box back to the top of the options
            this.screen.optionsContainer.removeView(this.screen.preferenceCheckBox);
            this.screen.optionsContainer.addView(this.screen.preferenceCheckBox, 0);
        }
    }
}
