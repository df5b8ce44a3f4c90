/*
 * Holds a style id that is given either at construction or later. With the one-argument
 * constructor, getStyleId returns null until setStyleId is called.
 */
package BradeVik;

import android.content.Context;
import android.widget.ListView;

import BradeVik.interfaces.StyleIdentifiable;

/**
 * A ListView that names its style, so that StyleApplier styles it (background, padding) when
 * it is added to a styled layout.
 */
public class StyledListView extends ListView implements StyleIdentifiable {

    private String styleId;

    public StyledListView(Context context) {
        super(context);
    }

    public StyledListView(String styleId, Context context) {
        super(context);
        this.styleId = styleId;
    }

    @Override
    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }
}
