package com.solbetor.finder.screens.rewards;

import android.view.ViewTreeObserver;

/**
 * Forces the rewards login form to repaint after each global layout pass.
 */
class RewardsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RewardsScreen screen;

    RewardsLayoutListener(RewardsScreen rewardsscreen) {
        this.screen = rewardsscreen;
    }

    @Override
    public void onGlobalLayout() {
        // Redraw the login form several times over the next 100 ms after a layout pass.
        for (int i = 1; i < 11; i++) {
            if (this.screen.loginForm != null) {
                this.screen.loginForm.postInvalidateDelayed((long) (i * 10));
            }
        }
    }
}
