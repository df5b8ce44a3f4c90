/*
 * Global layout listener that finds the first view under the decor view whose content description
 * contains the target text, ignoring case, then tags it, applies the colour filter and unregisters
 * itself. Until a match appears, it runs again on every layout pass.
 */
package com.solbetor.finder.util;

import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.solbetor.finder.util.views.ViewTagger;

import java.util.ArrayList;

final class ToolbarIconFilterListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ViewGroup decorView;
  final String targetText;
  final PorterDuffColorFilter colorFilter;

  ToolbarIconFilterListener(ViewGroup decorView, String targetText, PorterDuffColorFilter colorFilter) {
    this.decorView = decorView;
    this.targetText = targetText;
    this.colorFilter = colorFilter;
  }

  @Override
  public void onGlobalLayout() {
    ArrayList<View> outViews = new ArrayList<>();
    decorView.findViewsWithText(outViews, targetText, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    if (!outViews.isEmpty()) {
      // The first match must be an AppCompatImageView, otherwise the cast throws
      // ClassCastException.
      AppCompatImageView overflow = (AppCompatImageView)outViews.get(0);
      ViewTagger.tag(overflow, "ToolbarImageView");
      overflow.setColorFilter(colorFilter);
      // The listener is removed only after a match, so the filter is applied once.
      decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
  }
}
