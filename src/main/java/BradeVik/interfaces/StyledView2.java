/*
 * Contract between a styled view and the code that styles it. The styler reaches the view itself
 * through getView, installs its background, border and rounded corners, and stores per-state
 * colour lists and stacked drawables that it can read back through the getters. A default style id
 * sits beside the one from StyleIdentifiable, and padding can be set once as locked so that later
 * changes can check isPaddingLocked.
 */
package BradeVik.interfaces;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;

import drawables.DrawableHolder;

import java.util.List;

/**
 * A view that StyleApplier styles: it keeps its colour lists, drawable layers, border and
 * corners, and can lock its padding against later changes.
 */
public interface StyledView2 extends StyleIdentifiable {

    View getView();

    String getDefaultStyleId();

    DrawableHolder getDrawableHolder();

    void setDrawableHolder(DrawableHolder holder);

    void setBorder(Border border);

    void setRoundedCorner(RoundedCorner roundedCorner);

    void setCreatedBackground(Drawable background);

    void setBackgroundColor(StateColor colour);

    void setColours(List<Integer> normalColours, List<Integer> pressColours);

    List<Integer> getNormalColours();

    List<Integer> getPressColours();

    List<Drawable> getStackedDrawables();

    List<int[]> getDrawableStateSetList();

    boolean isPaddingLocked();

    void setPaddingLocked(int left, int top, int right, int bottom);
}
