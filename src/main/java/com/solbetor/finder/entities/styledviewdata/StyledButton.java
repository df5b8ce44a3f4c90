package com.solbetor.finder.entities.styledviewdata;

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
        if (styledView instanceof StyledButton) {
            // Merges into the existing label, which throws if this button's label is null.
            label.merge(((StyledButton) styledView).getLabel());
        } else if (styledView instanceof StyledLabel) {
            label.merge(styledView);
        }
        // After merging the label, the base view fields are merged as well.
        return super.mergeLabels(styledView);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StyledButton)) {
            return false;
        }
        // This throws if the other button's label is null.
        if (!((StyledButton) obj).getLabel().equals(label)) {
            return false;
        }
        return super.equals(obj);
    }
}
