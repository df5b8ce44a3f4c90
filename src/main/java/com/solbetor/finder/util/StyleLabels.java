/*
 * Builds a style id path by walking up a view's parents and looks up label text by style id in the
 * current style version. getStyleIdPath joins ids outermost first with no separator, and
 * getLabelText falls back to an empty string.
 */
package com.solbetor.finder.util;

import android.view.View;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;

import BradeVik.interfaces.StyleIdentifiable;

public class StyleLabels {
  public static String getStyleIdPath(View aView) {
    StringBuffer path = new StringBuffer();
    View v = aView;
    while (v != null) {
      String styleId = "";
      // An id from StyleIdentifiable takes precedence over a String tag on the same view.
      if (v instanceof StyleIdentifiable) {
        styleId = ((StyleIdentifiable)v).getStyleId();
      } else if (v.getTag() instanceof String) {
        styleId = (String)v.getTag();
      }

      if (!StringUtils2.isEmpty(styleId)) {
        // Inserting at the front while walking upward puts ancestors first: a view tagged "title"
        // inside one tagged "header" gives "headertitle".
        path.insert(0, styleId);
      }

      // Move up the chain
      if (v.getParent() instanceof View) {
        // The walk ends at the first parent that is not a View, such as the top of the window
        // hierarchy.
        v = (View)v.getParent();
      } else {
        v = null;
      }
    }

    String s=path.toString();
    StyleViewHelper.logStyleId(s);
    return s;
  }

  public static String getLabelText(String styleId) {
    String styledText = "";
    // Whatever is registered under the id is cast to StyledLabel, so another type there throws
    // ClassCastException.
    StyledLabel t = (StyledLabel)StyleViewHelper.lookupStyledView(
        GBApplication.getInstance().getFeatureConfig().getStyleVersion(), styleId);
    if (t != null) {
      styledText = t.getText();
    }
    return styledText;
  }
}
