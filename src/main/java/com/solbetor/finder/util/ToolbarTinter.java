/*
 * Recolours a toolbar: its ImageButton children get a multiply filter of activeColor, and the
 * title and subtitle take whiteColor. The overflow icon may not be laid out yet, so it is tinted
 * later by a ToolbarIconFilterListener registered on the activity's decor view.
 */
package com.solbetor.finder.util;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;

import com.BillsSuperette.finder.R;

public final class ToolbarTinter {

  public static void tintToolbar(Toolbar toolbar, int whiteColor, int activeColor, Activity activity) {
    // A null toolbar or activity leaves everything unchanged.
    if (toolbar == null || activity == null) {
      return;
    }

    // MULTIPLY scales each colour channel, so white icon pixels take on activeColor and darker
    // pixels stay darker.
    PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(activeColor, PorterDuff.Mode.MULTIPLY);
    tintImageButtons(toolbar, colorFilter);
    toolbar.setTitleTextColor(whiteColor);
    toolbar.setSubtitleTextColor(whiteColor);
    tintOverflowIcon(activity, colorFilter);
  }

  private static void tintImageButtons(Toolbar toolbar, PorterDuffColorFilter colorFilter) {
    // Only direct children are checked, so nested buttons are not tinted.
    for (int i = 0; i < toolbar.getChildCount(); ++i) {
      View view = toolbar.getChildAt(i);
      if (view instanceof ImageButton) {
        ImageButton imageButton = (ImageButton)view;
        // Each ImageButton must have a drawable set, or this dereference throws.
        imageButton.getDrawable().setColorFilter(colorFilter);
      }
    }
  }

  private static void tintOverflowIcon(Activity activity, PorterDuffColorFilter colorFilter) {
    // The overflow button is recognised by this appcompat content description string.
    String overflowDescription = activity.getString(R.string.abc_action_menu_overflow_description);
    ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
    ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
    final ViewTreeObserver.OnGlobalLayoutListener listener = new ToolbarIconFilterListener(decorView,
        overflowDescription, colorFilter);
    // Each call registers a new listener, which stays registered until a matching view appears.
    viewTreeObserver.addOnGlobalLayoutListener(listener);
  }

}
