package com.solbetor.finder.ui;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller
{
    public FixedDurationScroller(Context context)
    {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, 500);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy)
    {
        // Use fixed duration instead of the default one
        super.startScroll(startX, startY, dx, dy, 500);
    }
}
