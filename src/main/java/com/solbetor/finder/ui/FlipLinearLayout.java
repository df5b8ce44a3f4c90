/*
 * Provides a layout that swaps between a front and a back view with a two-stage 3D flip.
 * setFrontImage and setBackImage record each view and its parent; setFrontImage must run first,
 * because setBackImage may use frontView. flip() builds the outgoing rotation, posts a
 * FlipStartRunnable through the handler to run it on both views, and attaches a
 * FlipAnimationListener whose end callback hands off to FlipEndRunnable for the incoming half.
 */
package com.solbetor.finder.ui;

import BradeVik.StyledLinearLayout;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.solbetor.finder.ui.animation.FlipAnimation;

/**
 * The type Flip linear layout.
 */
public class FlipLinearLayout extends StyledLinearLayout implements View.OnTouchListener {

    View frontView;
    /**
     * The Back view.
     */
    View backView;
    /**
     * The Flipped.
     */
    public boolean flipped = false;
    /**
     * The Flippable.
     */
    protected boolean flippable = true;
    private ViewGroup frontParent;
    private ViewGroup backParent;
    private final Handler handler;

    public FlipLinearLayout(Context context) {
        super(context);
        setupTouchListener();
        handler = new Handler();
    }

    private void setupTouchListener() {
        setOnTouchListener(this);
    }

    /**
     * Sets front image.
     *
     * @param front the front
     */
    protected void setFrontImage(View front) {
        frontView = front;
        // front must already be attached. Its parent is remembered because the view is detached
        // here, and the end of a flip adds it back there.
        frontParent = (ViewGroup) frontView.getParent();
        frontParent.removeView(frontView);
        if (flipped) {
            frontView.setVisibility(View.VISIBLE);
        } else {
            frontView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets back image.
     *
     * @param back the back
     */
    protected void setBackImage(View back) {
        backView = back;
        backParent = (ViewGroup) backView.getParent();
        if (flipped) {
            // When flipping is disabled while already flipped, the front view takes the back
            // view's place at once, with no animation.
            if (!flippable) {
                backParent.removeView(back);
                backParent.addView(frontView);
            }
            backView.setVisibility(GONE);
        } else {
            backView.setVisibility(VISIBLE);
        }
    }

    /**
     * Request flip.
     */
    protected void requestFlip() {
        flip();
    }

    /**
     * Flip.
     */
    public void flip() {
        animateFlip(0, 90);
        // Toggled only after animateFlip has captured the current value, so the listener and the
        // end step see the state before this flip.
        flipped = !flipped;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch event to the view's normal handling.
        return false;
    }

    private void animateFlip(int startAngle, int endAngle) {
        // Find the center of the container
        final float centerX = frontView.getWidth() / 2.0f;
        final float centerY = frontView.getHeight() / 2.0f;

        // Create a new rotation
        final FlipAnimation rotation =
                new FlipAnimation(startAngle, endAngle, centerX, centerY, 310.0f, true);
        rotation.setDuration(500);
        rotation.setInterpolator(new AccelerateInterpolator());
        // endAngle 90 gives direction 1, which makes the second half start at -90 degrees.
        int direction = endAngle > 0 ? 1 : 0;
        rotation.setAnimationListener(new FlipAnimationListener(this, flipped, frontView, frontParent, backView, backParent, direction));
        handler.post(new FlipStartRunnable(this, rotation));
    }

    /**
     * Sets flippable.
     *
     * @param flippable the flippable
     */
    public void setFlippable(boolean flippable) {
        this.flippable = flippable;
    }
}
