/*
 * Animator listener that asks its parent to lay out again when the animation ends.
 */
package com.solbetor.finder.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * Lays the parent out again once a child's layout transition ends, so it fits the new size.
 */
final class ParentLayoutAnimatorListener extends AnimatorListenerAdapter {
  final ViewGroup parent;

  ParentLayoutAnimatorListener(ViewGroup parent) {
    this.parent = parent;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // A listener built with a null parent does nothing.
    if (parent != null) {
      parent.requestLayout();
    }
  }
}
