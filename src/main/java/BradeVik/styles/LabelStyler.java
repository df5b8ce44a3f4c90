/*
 * Applies a styled-label configuration to a TextView-based view. It sets the text color, the text
 * (with template arguments and optional HTML), the font, and for an EditText paired with a
 * StyledTextField it also sets the input type and maximum length. Last come the alignment, the
 * line limit and the stroke. The text must be applied before the font, because applyFont re-wraps
 * the view's current or unstyled text in bold/italic spans. StyledTextView, StyledButtonView and
 * StyledTextBase views are routed through their own setters rather than the plain TextView
 * methods.
 */
package BradeVik.styles;

import BradeVik.StyleApplier;
import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledTextView;
import BradeVik.interfaces.StyledTextBase;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.solbetor.finder.entities.styledviewdata.StyleFont;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;
import com.solbetor.finder.entities.styledviewdata.StyledTextField;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.TemplateFormatter;

/**
 * Handles the styling of text-based views (labels, text fields, etc).
 */
public class LabelStyler {

    /**
     * Apply label styling to a TextView (normal label, text field, etc).
     *
     * @param labelView the text view to style
     * @param label     the styled label configuration
     * @param context   the context
     */
    public static void applyLabelStyle(TextView labelView, StyledLabel label, Context context) {
        // The order matters: applyFont reads back the text that applyText has just set.
        applyTextColor(labelView, label);
        applyText(labelView, label);
        applyFont(labelView, label);

        // Handle text field specific properties
        if (labelView instanceof EditText && label instanceof StyledTextField) {
            // The field constraints apply only when both the view is an EditText and the label is
            // a StyledTextField.
            applyInputConstraints((EditText) labelView, (StyledTextField) label);
        }

        applyAlignment(labelView, label);
        applyMaxLines(labelView, label);
        applyStroke(labelView, label);
    }

    /**
     * Apply text color states.
     */
    private static void applyTextColor(TextView labelView, StyledLabel label) {
        if (label.getTextColor() != null) {
            // ColorStateList uses the first state set that matches, and the empty set matches
            // everything, so the pressed entry must come first.
            int[][] states = {{android.R.attr.state_pressed}, {}};
            int[] colors = {label.getTextColor().getPressed(), label.getTextColor().getNormal()};
            labelView.setTextColor(new ColorStateList(states, colors));
        }
    }

    /**
     * Apply text content, processing templates and HTML.
     */
    private static void applyText(TextView labelView, StyledLabel label) {
        // An empty label text leaves the view's existing text, or its hint, untouched.
        if (!StringUtils2.isEmpty(label.getText())) {
            Spanned processedText = buildLabelText(labelView, label);

            if (labelView instanceof StyledTextView) {
                ((StyledTextView) labelView).setTextSetFromSettings(processedText);
            } else if (labelView instanceof StyledButtonView) {
                ((StyledButtonView) labelView).setTextSetFromSettings(processedText);
            } else if (labelView instanceof EditText) {
                ((EditText) labelView).setHint(processedText);
            } else {
                // For an EditText the label text above becomes the hint, not editable content.
                labelView.setText(processedText);
            }

            // Receives the text the view actually holds after setting, not processedText itself.
            StyleApplier.checkUnstyledText(labelView.getText(), label.getMasterKey());
        }
    }

    /**
     * Build the final text content with template formatting applied.
     */
    private static Spanned buildLabelText(TextView labelView, StyledLabel label) {
        String textContent = label.getText();
        String[] templateArgs = null;

        // Apply template formatting if arguments are available
        if (labelView instanceof StyledTextView) {
            // Only these two view types supply template arguments; for any other view the text is
            // used as written.
            templateArgs = ((StyledTextView) labelView).getArgs();
        } else if (labelView instanceof StyledButtonView) {
            templateArgs = ((StyledButtonView) labelView).getArgs();
        }

        if (templateArgs != null) {
            // Templates are filled in before HTML parsing, so substituted values can themselves
            // contain markup.
            textContent = TemplateFormatter.formatMessage(textContent, templateArgs);
        }

        // Apply HTML formatting if enabled
        if (label.isHtml()) {
            // Without the HTML flag the text is wrapped as plain spannable text, so tags appear
            // literally.
            return Html.fromHtml(textContent);
        } else {
            return new SpannableString(textContent);
        }
    }

    /**
     * Apply text styling (bold, italic, size).
     */
    private static void applyFont(TextView labelView, StyledLabel label) {
        StyleFont styleFont = label.getFont();

        if (styleFont != null) {
            CharSequence rawText = null;

            // Get the unstyled text if applicable
            if (labelView instanceof StyledTextView) {
                // A StyledTextView's unstyled text is preferred; when it is null, the view's
                // current text is used instead.
                rawText = ((StyledTextBase) labelView).getUnstyledText();
            }

            if (rawText == null) {
                rawText = labelView.getText();
            }

            // Each span covers the whole text, from 0 to its length.
            SpannableString newText = new SpannableString(rawText);

            if (styleFont.isBold()) {
                labelView.setTypeface(labelView.getTypeface(), Typeface.BOLD);
                newText.setSpan(new StyleSpan(Typeface.BOLD), 0, newText.length(), 0);
            }

            if (styleFont.isItalic()) {
                labelView.setTypeface(labelView.getTypeface(), Typeface.ITALIC);
                newText.setSpan(new StyleSpan(Typeface.ITALIC), 0, newText.length(), 0);
            }

            // When both flags are set, all three typeface calls and spans run, and the last call
            // leaves BOLD_ITALIC on the view.
            if (styleFont.isBold() && styleFont.isItalic()) {
                labelView.setTypeface(labelView.getTypeface(), Typeface.BOLD_ITALIC);
                newText.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, newText.length(), 0);
            }

            // Apply the styled text
            if (labelView instanceof StyledTextView) {
                ((StyledTextView) labelView).setText(newText);
            } else if (!StringUtils2.isBlank(newText)) {
                // Other views keep their text when StringUtils2.isBlank reports the spanned text
                // blank, whereas a StyledTextView is always updated.
                labelView.setText(newText);
            }

            // Apply appropriate text size
            if (styleFont.getSize() > -1) {
                // A size of -1 or less means "not set" and leaves the size alone; otherwise plain
                // views get the value in sp.
                if (labelView instanceof StyledTextBase) {
                    ((StyledTextBase) labelView).setTextSizeFromSettings(styleFont.getSize());
                } else {
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, styleFont.getSize());
                }
            }
        }
    }

    /**
     * Apply input constraints for editable text fields.
     */
    private static void applyInputConstraints(EditText editText, StyledTextField textField) {
        // Set input type
        if (textField.getInputType() != null && textField.getInputType().getValue() > -1) {
            // An input type value of -1 or less is ignored.
            editText.setInputType(textField.getInputType().getValue());
        }

        // Set maximum length
        if (textField.getMaxLength() > 0) {
            // setFilters replaces any filters the field already had with this single length
            // filter.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textField.getMaxLength())});

            if (editText instanceof StyledEditTextView) {
                ((StyledEditTextView) editText).setMaxLength(textField.getMaxLength());
            }
        }
    }

    /**
     * Apply text alignment.
     */
    private static void applyAlignment(TextView labelView, StyledLabel label) {
        if (labelView instanceof StyledTextView) {
            if (((StyledTextView) labelView).isTextAlignmentEnabled()) {
                StyleViewHelper.applyAlignment(label.getAlignment(), labelView);
            }
        }
    }

    /**
     * Apply maximum number of lines with ellipsis.
     */
    private static void applyMaxLines(TextView labelView, StyledLabel label) {
        // A line count of 0 or less leaves the view's line limit and ellipsizing unchanged; for
        // example, 2 shows at most two lines, ending in an ellipsis.
        if (label.getNumberOfLines() >= 1) {
            labelView.setMaxLines(label.getNumberOfLines());
            labelView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Apply text stroke.
     */
    private static void applyStroke(TextView labelView, StyledLabel label) {
        // The stroke is passed on as given, including null; views that are not StyledTextBase get
        // no stroke.
        if (labelView instanceof StyledTextBase) {
            ((StyledTextBase) labelView).setStroke(label.getStroke());
        }
    }
}
