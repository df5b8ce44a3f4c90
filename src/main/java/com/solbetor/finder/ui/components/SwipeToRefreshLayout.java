/*
 * Swipe-refresh container colored from the app's feature config, with a switch that turns off both
 * refreshing and touch handling. Touch events are refused while swiping is disabled. Any exception
 * from the superclass's touch handling is reported and treated as consumed instead of propagating.
 */
package com.solbetor.finder.ui.components;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;

import com.reporting.crash.ErrorReporter;
import com.solbetor.finder.application.GBApplication;

public class SwipeToRefreshLayout extends SwipeRefreshLayout {

    private boolean swipeEnabled = true;

    public SwipeToRefreshLayout(Context context) {
        super(context);
        applyColorScheme();
    }

    private void applyColorScheme(){
        setColorSchemeColors(GBApplication.getInstance().getFeatureConfig().getGlobalActivityIndicatorColor());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled;
        try {
            handled = swipeEnabled ? super.onTouchEvent(ev) : false;
        }catch(Exception e){
            ErrorReporter.logException(e);
            handled = true;
        }
        return handled;
    }

    public void setSwipeToRefreshEnabled(boolean v){
        this.swipeEnabled = v;
        this.setEnabled(v);
    }

}
