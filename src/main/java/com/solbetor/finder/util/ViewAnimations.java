/*
 * Helpers for view visibility animations. fadeOut and fadeIn animate alpha through the view's
 * ViewPropertyAnimator and skip the animation for durations under one millisecond, with fadeOut
 * hiding the view through HideOnAnimationEnd. The layout transition helpers install a
 * LayoutTransition on a container with a ParentLayoutAnimatorListener for the parent, and
 * applyFadeTransition sets the activity's fade animations.
 */
package com.solbetor.finder.util;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.BillsSuperette.finder.R;

public abstract class ViewAnimations {
  public static void enableLayoutTransition(final ViewGroup scrollViewGroup,
                                            final ViewGroup parentViewGroup, final int transitionTypeType) {
    if (scrollViewGroup != null) {
      LayoutTransition layoutTransition = new LayoutTransition();
      // The listener is attached only to the animator of the given transition type, and the new
      // transition replaces any the container already had.
      layoutTransition.getAnimator(transitionTypeType).addListener(new ParentLayoutAnimatorListener(parentViewGroup));
      scrollViewGroup.setLayoutTransition(layoutTransition);
    }
  }

  public static void enableTransitionsWithoutAppear(final ViewGroup scrollViewGroup,
      final ViewGroup parentViewGroup) {
    if (scrollViewGroup != null) {
      enableLayoutTransition(scrollViewGroup, parentViewGroup, LayoutTransition.DISAPPEARING);
      LayoutTransition transition = scrollViewGroup.getLayoutTransition();
      if (transition != null) {
        // With CHANGE_DISAPPEARING off, the siblings of a removed child jump to their new
        // positions instead of animating.
        transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
      }
    }
  }

  public static void fadeOut(View view, long durationInMillis) {
    if (view != null) {
      // A zero or negative duration hides the view at once with no animation.
      if (durationInMillis < 1) {
        view.setVisibility(View.GONE);
      } else {
        view.animate()
            .alpha(0f)
            .setDuration(durationInMillis)
            .setListener(new HideOnAnimationEnd(view));
      }
    }
  }

  public static void fadeIn(View view, long durationInMillis) {
    if (view != null) {
      if (durationInMillis < 1) {
        view.setVisibility(View.VISIBLE);
      } else {
        // Alpha is set to 0 before showing so the fade starts from transparent rather than
        // flashing at full opacity.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // The view's animator keeps its listener between animations, so clearing it here stops a
        // HideOnAnimationEnd left by fadeOut from hiding the view when this fade-in ends.
        view.animate().alpha(1f).setDuration(durationInMillis).setListener(null);
      }
    }
  }

  public static void applyFadeTransition(Activity activity) {
    // This affects the next activity transition, so it must be called right after startActivity or
    // finish.
    activity.overridePendingTransition(R.animator.fade_in, R.animator.fade_out);
  }
}
