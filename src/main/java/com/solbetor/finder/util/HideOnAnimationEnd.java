/*
 * Animator listener that sets its view to GONE when an animation ends, so a faded-out view also
 * gives up its layout space.
 */
package com.solbetor.finder.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideOnAnimationEnd extends AnimatorListenerAdapter {
  final View view;

  HideOnAnimationEnd(View view) {
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.setVisibility(View.GONE);
  }
}
