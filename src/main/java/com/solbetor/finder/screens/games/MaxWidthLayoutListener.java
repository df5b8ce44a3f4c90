package com.solbetor.finder.screens.games;

import android.view.ViewTreeObserver;

import com.solbetor.finder.ui.PropagatingLayout;

// limits the max width of the screen's user name view to the container width minus the padding
class MaxWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GamesHomeScreen screen;
    final PropagatingLayout container;
    final int padding;
    /**
     * Padding is subtracted from the container's measured width in pixels.
     */
    MaxWidthLayoutListener(GamesHomeScreen _screen, PropagatingLayout _container, int _padding) {
        screen = _screen;
        container = _container;
        padding = _padding;
    }

    @Override
    public void onGlobalLayout() {
        // This runs on every global layout pass, so the limit follows container resizes; for
        // example, a width of 400 and padding of 32 give 368. It is set only when it changes, as
        // setting it asks for another layout pass.
        int maxTextWidth = container.getMeasuredWidth();
        if(screen.userNameView != null && screen.userNameView.getMaxWidth() != maxTextWidth - padding) {
            // keep the view within the measured container width
            screen.userNameView.setMaxWidth(maxTextWidth - padding);
        }
    }
}
