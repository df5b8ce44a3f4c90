/*
 * A text style that adds font, text color, raw text with an html flag, its own background color,
 * shadow, alignment, line count and stroke to the base view style. Merging with another label
 * copies each of its non-null fields. It then either hands this label to a button's merge or
 * merges the base fields. equals compares all of these fields, the raw text included, and then the
 * base fields.
 */
package com.solbetor.finder.entities.styledviewdata;

import com.solbetor.finder.support.TranslationHelper;
import com.solbetor.finder.util.StyleViewHelper;
import com.google.gson.annotations.SerializedName;

public class StyledLabel extends StyledView {

    /**
     * Gson maps the font and shadow from the keys AndroidFont and AndroidShadow. It maps this
     * background color from BackgroundColor, which is spelled differently from the base class key.
     */
    @SerializedName("AndroidFont")
    private StyleFont font;
    private StateColor textColor;
    private String text;
    private boolean html;
    @SerializedName("BackgroundColor")
    private StateColor backgroundColor;
    @SerializedName("AndroidShadow")
    private StateShadow shadow;
    private StyleAlignment alignment;
    private int numberOfLines;
    private Stroke stroke;

    public StateShadow getShadow() {
        return shadow;
    }

    public void setShadow(StateShadow shadow) {
        this.shadow = shadow;
    }

    public StyleFont getFont() {
        return font;
    }

    public void setFont(StyleFont font) {
        this.font = font;
    }

    public StateColor getTextColor() {
        return textColor;
    }

    public void setTextColor(StateColor textColor) {
        this.textColor = textColor;
    }

    public String getText() {
        // The getter returns translated text, while equals compares the raw fields of both
        // labels.
        return TranslationHelper.translate(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isHtml() {
        return html;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    /**
     * StyledView's merge reads and writes the background through these accessors, so overriding
     * them makes that merge use this field rather than the base one.
     */
    @Override
    public StateColor getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(StateColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public StyleAlignment getAlignment() {
        return alignment;
    }

    public void setAlignment(StyleAlignment alignment) {
        this.alignment = alignment;
    }

    public int getNumberOfLines() {
        return numberOfLines;
    }

    public void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    @Override
    protected StyledView mergeLabels(StyledView styledView) {
        if (styledView instanceof StyledLabel) {
            StyledLabel mergeStyle = (StyledLabel) styledView;
            // The copy goes through getText, so this label stores the other label's translated
            // text. The html flag is taken only together with a text.
            if (mergeStyle.getText() != null) {
                text = mergeStyle.getText();
                html = mergeStyle.isHtml();
            }
            if (mergeStyle.getFont() != null) {
                font = mergeStyle.getFont();
            }
            if (mergeStyle.getShadow() != null) {
                shadow = mergeStyle.getShadow();
            }
            if (mergeStyle.getTextColor() != null) {
                textColor = mergeStyle.getTextColor();
            }
            if (mergeStyle.getBackgroundColor() != null) {
                backgroundColor = mergeStyle.getBackgroundColor();
            }
            if (mergeStyle.getAlignment() != null) {
                alignment = mergeStyle.getAlignment();
            }
            if (mergeStyle.getStroke() != null) {
                stroke = mergeStyle.getStroke();
            }
            if (mergeStyle.getAlignment() != null) {
                alignment = mergeStyle.getAlignment();
            }
            // Copied even when 0, so the other label's line count always replaces this one.
            numberOfLines = mergeStyle.getNumberOfLines();
        }
        // A button is not a StyledLabel, so when the argument is a button none of the fields above
        // change. The button absorbs this label through its own merge, and the button, not this
        // label, is returned.
        return styledView instanceof StyledButton ? styledView.merge(this) : super.mergeLabels(styledView);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StyledLabel)) {
            return false;
        }
        StyledLabel label = (StyledLabel) obj;

        if (!StyleViewHelper.equalsNullSafe(label.getShadow(), shadow)) {
            return false;
        }
        if (!StyleViewHelper.equalsNullSafe(label.getFont(), font)) {
            return false;
        }
        if (!StyleViewHelper.equalsNullSafe(label.getTextColor(), textColor)) {
            return false;
        }
        if (!StyleViewHelper.equalsNullSafe(label.getBackgroundColor(), backgroundColor)) {
            return false;
        }
        if (!StyleViewHelper.equalsNullSafe(label.getAlignment(), alignment)) {
            return false;
        }
        if (label.getNumberOfLines() != numberOfLines) {
            return false;
        }
        if (!StyleViewHelper.equalsNullSafe(label.getStroke(), stroke)) {
            return false;
        }
        if (!StyleViewHelper.equalsNullSafe(label.text, text)) {
            return false;
        }
        if (label.isHtml() != html) {
            return false;
        }

        return super.equals(obj);
    }
}
