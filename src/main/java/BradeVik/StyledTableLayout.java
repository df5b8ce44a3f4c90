/*
 * Carries a fixed style id, set at construction and returned by getStyleId; otherwise it works as
 * a plain TableLayout.
 */
package BradeVik;

import android.content.Context;
import android.widget.TableLayout;

import BradeVik.interfaces.StyleIdentifiable;

/**
 * A TableLayout that names its style, so that StyleApplier styles it when it is added to a styled
 * layout.
 */
public class StyledTableLayout extends TableLayout implements StyleIdentifiable {

    private final String styleId;

    public StyledTableLayout(String styleId, Context context) {
        super(context);
        this.styleId = styleId;
    }

    @Override
    public String getStyleId() {
        return styleId;
    }
}
