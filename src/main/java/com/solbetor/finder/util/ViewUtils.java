/*
 * Static view helpers that mostly do nothing for a null view. They cover visibility, focus and
 * clicks, finding ancestors, and measuring views and whole lists without limits. They also slide a
 * view in or out along the side named by a gravity. slideIn and slideOut both cancel the running
 * animation first, so the last call decides where the view ends up.
 */
package com.solbetor.finder.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Null-safe view visibility, focus, measuring and slide helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void hideInvisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static boolean isVisible(View view) {
        // GONE and INVISIBLE give false. Only the view's own flag is read, not its parents'.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Makes the view focusable, also in touch mode, and gives it the focus.
     */
    public static void focusView(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // requestFocus can still fail, for example on a hidden view; its result is ignored.
            view.requestFocus();
        }
    }

    /**
     * Leaves the view neither clickable nor focusable.
     */
    public static void disableFocusAndClick(View view) {
        if (view != null) {
            // Clearing the listener first, since setting one makes a view clickable again.
            view.setOnClickListener(null);
            view.setClickable(false);
            view.setFocusable(false);
        }
    }

    public static void removeFromParent(View view) {
        // Also skips a view whose parent is not a ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The nearest parent of the view that is of the given type, or null.
     */
    public static View findAncestor(View view, Class<? extends View> type) {
        // The search starts at the parent, so the view itself is never returned, even if it has
        // the type.
        ViewParent parent = view != null ? view.getParent() : null;
        while (parent != null) {
            // isInstance also accepts subclasses of the type. The walk ends with null above the
            // root.
            if (type.isInstance(parent)) {
                return (View) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public static void requestLayoutRecursive(View view) {
        // Parent first, then every descendant depth-first; a null view throws.
        view.requestLayout();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                requestLayoutRecursive(group.getChildAt(i));
            }
        }
    }

    /**
     * Measures the view without limits and returns its measured height.
     */
    public static int measureHeight(View view) {
        // UNSPECIFIED in both directions ignores the parent's limits, so the height is the view's
        // natural one for unlimited width.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * The sum of the unconstrained measured widths of the views; null views count as 0.
     */
    public static int sumWidths(View... views) {
        int width = 0;
        for (View view : views) {
            if (view != null) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Widths are measured the same way, so the total is what the views want, not what
                // they get.
                width += view.getMeasuredWidth();
            }
        }
        return width;
    }

    /**
     * The height the list needs to show every row of the adapter, dividers included.
     */
    public static int measureListHeight(ListView list, ListAdapter adapter) {
        int height = 0;
        if (adapter != null) {
            // Once the list has a width, rows are capped at it so text wraps as it will on screen;
            // before layout the width is 0 and rows measure unlimited.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(list.getWidth(),
                    list.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < adapter.getCount(); i++) {
                // No recycled view is passed, so every row is inflated anew just to be measured.
                View row = adapter.getView(i, null, list);
                // Rows inflated without a parent may have no layout params; these default to full
                // width and wrapped height.
                if (row.getLayoutParams() == null) {
                    row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += row.getMeasuredHeight();
            }
            if (adapter.getCount() > 1) {
                // Dividers sit only between rows: three rows of 50 px with 2 px dividers give 150
                // + 4 = 154, before padding.
                height += list.getDividerHeight() * (adapter.getCount() - 1);
            }
        }
        return height + list.getPaddingTop() + list.getPaddingBottom();
    }

    public static Drawable getSelectableBackground(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackground});
        Drawable background = attributes.getDrawable(0);
        // The drawable is read before the array is recycled, because recycling hands the array
        // back for reuse.
        attributes.recycle();
        return background;
    }

    /**
     * Shows the view, sliding it in from the side given by the gravity.
     */
    public static void slideIn(View view, int durationMillis, int gravity) {
        // Cancelled first: a running slide-out would hide the view when it ends.
        view.animate().cancel();
        // Visible before the offset is set, so a view never laid out can be measured in setOffset.
        view.setVisibility(View.VISIBLE);
        setOffset(view, gravity);
        // Clearing the listener matters: a view animator keeps its last listener, so a hiding
        // listener left by slideOut would hide the view again.
        view.animate().translationX(0f).translationY(0f).setDuration(durationMillis).setListener(null);
    }

    /**
     * Slides the view out to the side given by the gravity, then hides it (at once for 0 ms).
     */
    public static void slideOut(View view, int durationMillis, int gravity) {
        view.animate().cancel();
        // 0 ms or less hides the view at once, without animating.
        if (durationMillis < 1) {
            view.setVisibility(View.GONE);
            return;
        }
        float x = 0f;
        float y = 0f;
        // Vertical gravity wins: BOTTOM|RIGHT slides down. A gravity with neither side, such as
        // CENTER, leaves the view in place until it is hidden.
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (vertical == Gravity.BOTTOM) {
            y = view.getHeight();
        } else if (vertical == Gravity.TOP) {
            y = -view.getHeight();
        } else if (horizontal == Gravity.RIGHT) {
            x = view.getWidth();
        } else if (horizontal == Gravity.LEFT) {
            x = -view.getWidth();
        }
        view.animate().translationX(x).translationY(y).setDuration(durationMillis)
                .setListener(new HideOnAnimationEnd(view));
    }

    private static void setOffset(View view, int gravity) {
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Only the height falls back to measuring an unlaid view; horizontal offsets use the
        // current width.
        int height = view.getHeight() > 0 ? view.getHeight() : measureHeight(view);
        if (vertical == Gravity.BOTTOM) {
            view.setTranslationY(height);
        } else if (vertical == Gravity.TOP) {
            view.setTranslationY(-height);
        } else if (horizontal == Gravity.RIGHT) {
            view.setTranslationX(view.getWidth());
        } else if (horizontal == Gravity.LEFT) {
            view.setTranslationX(-view.getWidth());
        }
    }
}
