/*
 * A label style with a character limit, read from the key CharacterLimit, and an input type. One
 * constructor copies most settings of an existing label. Merging takes the input type only when
 * set and the limit always, then runs the label merge.
 */
package com.solbetor.finder.entities.styledviewdata;

import com.google.gson.annotations.SerializedName;

public class StyledTextField extends StyledLabel {

    @SerializedName("CharacterLimit")
    private int maxLength;
    private SFEnum inputType;
    
    public StyledTextField() {
        
    }
    
    /**
     * Number of lines, border, height, view alignment and rounded corner are not copied. The text
     * arrives already translated, because it goes through getText.
     */
    public StyledTextField(StyledLabel style) {
        setAlignment(style.getAlignment());
        setBackgroundColor(style.getBackgroundColor());
        setColours(style.getColours());
        setFont(style.getFont());
        setHtml(style.isHtml());
        setMasterKey(style.getMasterKey());
        setPadding(style.getPadding());
        setShadow(style.getShadow());
        setText(style.getText());
        setTextColor(style.getTextColor());
        setStroke(style.getStroke());
    }

    public SFEnum getInputType() {
        return inputType;
    }

    public void setInputType(SFEnum inputType) {
        this.inputType = inputType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    protected StyledView mergeLabels(StyledView styledView) {
        if (styledView instanceof StyledTextField) {
            StyledTextField mergeStyle = (StyledTextField) styledView;
            if (mergeStyle.getInputType() != null) {
                inputType = mergeStyle.getInputType();
            }
            // Copied even when 0, which replaces any earlier limit.
            maxLength = mergeStyle.getMaxLength();
        }
        return super.mergeLabels(styledView);
    }
}
