/*
 * Adds to the styled-view contract the text getters and setters that text styling needs, with the
 * text before styling kept apart from the shown text and the template arguments.
 */
package BradeVik.interfaces;

import com.solbetor.finder.entities.styledviewdata.Stroke;

/**
 * A styled view showing text: its template arguments, its text before styling, and the label
 * style parts StyleApplier and LabelStyler set on it.
 */
public interface StyledTextBase extends StyledView2 {

    CharSequence getText();

    String[] getArgs();

    CharSequence getUnstyledText();

    void setDefaultText(CharSequence text);

    void setStroke(Stroke stroke);

    void setTextSizeFromSettings(float size);
}
