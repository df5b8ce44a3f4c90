/*
 * Layout that shows a pressed state only once it is pressable. It becomes pressable when a
 * non-null click listener is set or when setIsPressable is called. A touch down presses this view
 * and each direct child, and an outside or cancel event releases them, before the event goes on to
 * the normal touch handling. A child added while this view is pressable also becomes pressable, if
 * it is itself a PressableView.
 */
package com.solbetor.finder.ui.slides;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solbetor.finder.ui.PropagatingLayout;

public class PressableView extends PropagatingLayout {
    private boolean pressable = false;

    public PressableView(Context context) {
        super(context);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
    }

    public PressableView(String styleId, final int brand, final Context context) {
        super(styleId, brand, context);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
    }

    @Override
    public String getDefaultStyleId() {
        return this.getStyleId();
    }

    @Override
    public void setPressed(final boolean pressed) {
        // While not pressable, every setPressed call is dropped, including the ones made from
        // onTouchEvent below.
        if (this.isPressable()) {
            super.setPressed(pressed);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        if (this.pressable) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setPressed(true);
                for (int i = 0; i < this.getChildCount(); i++) {
                    this.getChildAt(i).setPressed(true);
                }
            } else if ((event.getAction() == MotionEvent.ACTION_OUTSIDE) ||
                    (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                setPressed(false);
                for (int i = 0; i < this.getChildCount(); i++) {
                    this.getChildAt(i).setPressed(false);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {

        // A null listener leaves pressable unchanged, so clearing the listener does not turn the
        // pressed state off.
        if (l != null) {
            this.pressable = true;
        }
        super.setOnClickListener(l);
    }


    @Override
    public void addView(final View child) {
        super.addView(child);
        this.setChildPressable(child);
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params) {
        super.addView(child, params);
        this.setChildPressable(child);
    }

    /**
     * If this view is clickable, then any children should also be, if the child
     * is a type of view that supports clicks.
     *
     * @param child the child
     */
    private void setChildPressable(final View child) {
        // This runs only when a child is added. The click listener must therefore be set before
        // children are added for them to inherit pressability.
        if (this.pressable && child instanceof PressableView) {
            ((PressableView) child).setIsPressable(this.pressable);
        }
    }

    public boolean isPressable() {
        return this.pressable;
    }

    public void setIsPressable(final boolean pressable) {
        this.pressable = pressable;
    }

}
