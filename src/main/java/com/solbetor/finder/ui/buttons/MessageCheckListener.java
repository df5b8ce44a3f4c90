/*
 * Listens to a message row's check box and, when the box turns unchecked, removes it from the row
 * and adds it back; MessageRow attaches it only when AppUtils.isLollipop() returns true.
 */
package com.solbetor.finder.ui.buttons;

import BradeVik.StyledCheckBox;

import android.widget.CompoundButton;

class MessageCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MessageRow row;
    final StyledCheckBox checkBox;

    MessageCheckListener(MessageRow row, StyledCheckBox checkBox) {
        this.row = row;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Detach and re-attach the check box once it is unchecked
        if (!isChecked) {
            // Calling addView without an index appends the box as the last child of the row, so
            // after this pair of calls it sits at the end of the row.
            row.removeView(checkBox);
            row.addView(checkBox);
        }
    }
}
