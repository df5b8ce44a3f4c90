/*
 * Forwards every touch on the view it is attached to into the rewards screen's member number
 * input.
 */
package com.solbetor.finder.screens.rewards;

import android.view.MotionEvent;
import android.view.View;

class RewardsTouchListener implements View.OnTouchListener {
    final RewardsScreen screen;

    RewardsTouchListener(RewardsScreen rewardsscreen) {
        this.screen = rewardsscreen;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        this.screen.memberNumberInput.onTouchEvent(motionevent);
        // Returning true marks the event as consumed for the view this listener is attached to.
        return true;
    }
}
