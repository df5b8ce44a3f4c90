/*
 * Adds three independent behaviours to ViewPager. A swipe flag gates both touch hooks, so turning
 * it off stops user drags while setCurrentItem and scrollTo still move the pager. Scroll position
 * is read and written relative to the current page with one shared page width formula, so an
 * offset one pager reports can be applied to another of equal width. Height wrapping is worked out
 * in onMeasure, and the page layout callback asks for a new measure only when that height would
 * change.
 */
package BradeVik;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import BradeVik.interfaces.StyleIdentifiable;

import com.solbetor.finder.callbacks.ViewClickListener;

/**
 * A styled ViewPager that can follow another pager's scroll by an offset, can have swiping turned
 * off, and, when not given an exact height, is as tall as its tallest page (up to a maximum). Its
 * pages report their layout passes to it, so it re-measures when a page's height changes.
 */
public class OffsetViewPager extends ViewPager implements StyleIdentifiable, ViewClickListener {

    private final String styleId;
    /**
     * Read by both touch overrides; it starts true, so a new pager swipes.
     */
    private boolean swipeEnabled = true;
    /**
     * Starts at 0, so a new pager wraps its pages with no limit.
     */
    private int maximumWrappedHeight;

    public OffsetViewPager(Context context, String styleId) {
        super(context);
        this.styleId = styleId;
    }

    @Override
    public String getStyleId() {
        return styleId;
    }

    public void enableSwipe() {
        swipeEnabled = true;
    }

    public void disableSwipe() {
        swipeEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swipe off, super is never consulted, so the pager does not claim the gesture and
        // touches go on to the pages' own views.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled also keeps super from starting a drag on touches that
        // reach the pager itself.
        return swipeEnabled && super.onTouchEvent(event);
    }

    /** The tallest the pager gets when it wraps its pages; 0 or less means no limit. */
    public void setMaximumWrappedHeight(int maximumWrappedHeight) {
        this.maximumWrappedHeight = maximumWrappedHeight;
        requestLayout();
    }

    /** How far the pager is scrolled past the start of the page it is on, in pixels. */
    public int getOffsetScrollX() {
        int pageWidth = getPageWidth();
        // The remainder over the page width: with 1080 px pages, a scroll of 2500 is 340 px into
        // page 2. The guard avoids dividing by zero before the first layout, when the width is
        // still 0.
        return pageWidth > 0 ? getScrollX() % pageWidth : 0;
    }

    /** Scrolls to the given offset past the start of the current page. */
    public void scrollByOffset(int x, int y) {
        // x is measured from the start of the current page, but y is added to the present vertical
        // scroll. On page 2 of 1080 px pages, scrollByOffset(340, 0) scrolls to 2500.
        scrollTo(getCurrentItem() * getPageWidth() + x, getScrollY() + y);
    }

    private int getPageWidth() {
        // The margin counts because ViewPager places each page one content width plus the margin
        // after the one before.
        return getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only wrap or at-most heights are replaced; an exact height from the parent passes
        // through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            // Pages are measured at the exact content width, so text wraps as it will when laid
            // out, and with an unspecified height, so each reports its full height; max(…, 0)
            // keeps large padding from giving a negative size.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), 0),
                    MeasureSpec.EXACTLY);
            // Only pages currently added as children are measured.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            // The cap comes from maximumWrappedHeight alone. Pages of 300 and 450 px with 16 px
            // top and bottom padding give 482, cut to 400 when the maximum is 400.
            if (maximumWrappedHeight > 0) {
                height = Math.min(height, maximumWrappedHeight);
            }
            // An exact spec makes super use this height rather than the parent's bound.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A page was laid out: measures again when the page no longer fits the pager's height.
     */
    @Override
    public void onViewClicked(View page) {
        int needed = page.getHeight() + getPaddingTop() + getPaddingBottom();
        if (maximumWrappedHeight > 0) {
            needed = Math.min(needed, maximumWrappedHeight);
        }
        // Heights below zero are the layout constants, so leaving out MATCH_PARENT keeps only
        // wrap-content pagers. Asking only when the needed height differs stops each layout pass
        // from starting another.
        if (getLayoutParams() != null && getLayoutParams().height < 0
                && getLayoutParams().height != LayoutParams.MATCH_PARENT && needed != getHeight()) {
            requestLayout();
        }
    }
}
