/*
 * Layout listener that reapplies ListViewUtils.tintIcons to its list whenever a layout pass
 * reports a change.
 */
package com.solbetor.finder.util;

import android.view.View;
import android.widget.ListView;

/**
 * Tints the row icons of a list again each time the list is laid out.
 */
final class IconTintLayoutListener implements View.OnLayoutChangeListener {
  final ListView listView;

  IconTintLayoutListener(ListView listView) {
    this.listView = listView;
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
      int oldRight, int oldBottom) {
    // The view and bounds passed in are ignored; the list stored at construction is always the one
    // tinted.
    ListViewUtils.tintIcons(listView);
  }
}
