/*
 * A view style that carries a nested label style. Merging folds in another button's label, or a
 * label argument itself, then merges the base fields from the same argument.
 */
package com.solbetor.finder.entities.styledviewdata;

import com.solbetor.finder.util.StyleViewHelper;

public class StyledButton extends StyledView {

    private StyledLabel label;

    public StyledLabel getLabel() {
        return label;
    }

    public void setLabel(StyledLabel label) {
        this.label = label;
    }

    @Override
    protected StyledView mergeLabels(StyledView styledView) {
        StyledLabel source = styledView instanceof StyledButton ? ((StyledButton) styledView).getLabel()
                : styledView instanceof StyledLabel ? (StyledLabel) styledView : null;
        if (label == null) {
            // A button without a label takes the other style's label.
            label = source;
        } else if (source != null) {
            label.merge(source);
        }
        return super.mergeLabels(styledView);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StyledButton)) {
            return false;
        }
        // Labels are compared null-safely.
        if (!StyleViewHelper.equalsNullSafe(((StyledButton) obj).getLabel(), label)) {
            return false;
        }
        return super.equals(obj);
    }
}
