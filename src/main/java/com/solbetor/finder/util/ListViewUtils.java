/*
 * Tints the standard icon view in each child row of a ListView with the settings icon colour from
 * the feature config. createLayoutChangeListener wraps the list in an IconTintLayoutListener.
 */
package com.solbetor.finder.util;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbetor.finder.application.GBApplication;

public final class ListViewUtils {

  public static View.OnLayoutChangeListener createLayoutChangeListener(final ListView listView) {
    return new IconTintLayoutListener(listView);
  }
  
  static void tintIcons(final ListView listView) {
    if (listView == null) {
      return;
    }

    // Visits only the children the list currently holds, so rows that are not laid out yet are not
    // tinted by this call.
    for (int childIndex = 0; childIndex < listView.getChildCount(); childIndex++) {
      final ImageView icon = findIcon(listView, childIndex);

      if (icon != null) {
        icon.setColorFilter(GBApplication.getInstance().getFeatureConfig().getSettingsIconColor(), PorterDuff.Mode.SRC_ATOP);
      }
    }
  }
    
  private static ImageView findIcon(ListView listView, int index) {
    return (ImageView) listView.getChildAt(index).findViewById(android.R.id.icon);
  }
  
}
