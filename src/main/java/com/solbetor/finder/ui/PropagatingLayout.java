/*
 * Custom LinearLayout that passes its own state down to each direct child. When focus changes,
 * every child's selected state is set to match, whether or not state propagation is turned on.
 * When touched, and only if the layout has a click listener and propagation is on, ACTION_DOWN
 * presses the layout and its children, and ACTION_OUTSIDE or ACTION_CANCEL releases them. Other
 * actions are left to the superclass.
 */
package com.solbetor.finder.ui;

import BradeVik.StyledLinearLayout;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Custom LinearLayout which propagates its focus (as selection) and pressed states to all direct children.
 */
public class PropagatingLayout extends StyledLinearLayout {
    /**
     * Gates only the pressed-state propagation in onTouchEvent. Focus-to-selection propagation in
     * onFocusChanged ignores this flag.
     */
    private boolean propagateState = true;

    public PropagatingLayout(Context context)
    {
        super(context);
    }

    public PropagatingLayout(String styleClasskey, int i, Context context)
    {
        // Boxes the int into the Integer parent style id that the StyledLinearLayout constructor
        // takes.
        super(styleClasskey, Integer.valueOf(i), context);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Runs after super, so every child ends up with selected equal to gainFocus; losing focus
        // clears them all.
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).setSelected(gainFocus);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l)
    {
        super.setOnClickListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // With no click listener, touches never mark anything pressed, even when propagation is
        // on.
        if(hasOnClickListeners() && isPropagateState()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                setPressed(true);
                for( int i =0;i < getChildCount();i++) {
                    if(getChildAt(i)!= null) getChildAt(i).setPressed(true);
                }
            }else if(event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
                for( int i =0;i < getChildCount();i++) {
                    if(getChildAt(i)!= null) getChildAt(i).setPressed(false);
                }
            }
        }

        // The event always reaches super, so its return value decides whether the touch is
        // consumed.
        return super.onTouchEvent(event);
    }

    @Override
    public void setPressed(boolean pressed)
    {
        // An exception thrown while setting pressed is swallowed. This also covers the calls made
        // from onTouchEvent, so a failed update never escapes the touch handling.
        try
        {
            super.setPressed(pressed);
        }
        catch (Exception e)
        {
            //Ignored.
        }
    }

    public boolean isPropagateState()
    {
        return propagateState;
    }

    public void setPropagateState(boolean propagateState)
    {
        this.propagateState = propagateState;
    }

    /**
     * Each padding setter changes one side and rereads the other three. For example, padding
     * (2,4,6,8) with setPaddingLeft(10) becomes (10,4,6,8).
     */
    public void setPaddingLeft(int padding)
    {
        setPadding(padding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setPaddingTop(int padding)
    {
        setPadding(getPaddingLeft(), padding, getPaddingRight(), getPaddingBottom());
    }

    public void setPaddingRight(int padding)
    {
        setPadding(getPaddingLeft(), getPaddingTop(), padding, getPaddingBottom());
    }
    public void setPaddingBottom(int padding)
    {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), padding);
    }
}
