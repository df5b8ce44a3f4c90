/*
 * Callbacks a StyledSpinner uses to report picks and selection changes and to get the context it
 * builds its views in.
 */
package BradeVik;

import android.content.Context;

/**
 * The screen a StyledSpinner belongs to.
 */
public interface SpinnerHost {

    /** The user picked the item at this position. */
    void onItemChosen(int position, String item);

    /** The spinner's selection was set anew, -1 when nothing is chosen. */
    void setSelectedIndex(int index);

    Context getContext();
}
