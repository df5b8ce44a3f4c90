/*
 * Extends LinearLayout so that children added through either overridden addView overload are
 * passed to StyleApplier.applyStyle with this layout's brand. It also stores the style data that
 * style code sets and reads through StyledView2: colour lists, drawable holder, state colour,
 * border and rounded corner. Drawing happens in two places: dispatchDraw paints the border through
 * BorderRenderer before the children, and onDraw pushes a pressed-or-focused flag into nested
 * StyledTextView children. Several setters are gated by stored state, so background, padding and
 * layout params can be frozen once the matching colours, lock or view tag are set. A layout
 * listener, when present, is notified after every layout pass.
 */
package BradeVik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.Logger;
import com.reporting.crash.ErrorReporter;

import BradeVik.interfaces.StyledView2;
import BradeVik.styles.BorderRenderer;
import drawables.DrawableHolder;

import java.util.List;

public class StyledLinearLayout extends LinearLayout implements StyledView2
{
    /**
     * Passed to StyleApplier.applyStyle for each added child; it stays 0 for the context-only and
     * XML constructors, which never assign it.
     */
    protected int brand;
    protected Paint paint;
    /**
     * Read once from the display metrics in setVariables and handed to BorderRenderer on every
     * draw.
     */
    private float density;
    /**
     * While this list is non-empty and ListUtils2.allZero returns false for it,
     * setBackgroundDrawable ignores its argument.
     */
    private List<Integer> normalColours;
    private List<Integer> pressColours;
    /**
     * Assigned only through setDrawableStateLists, so it is null until that is called.
     */
    private List<Drawable> stackedDrawables;
    private List<int[]> drawableStateSetList;
    private DrawableHolder drawableHolder;
    protected String styleId;
    protected int referenceDrawable;
    private com.solbetor.finder.callbacks.ViewClickListener layoutListener;
    /**
     * Set by setPaddingLocked and never cleared in this class, so once true every later setPadding
     * call is dropped for the view's lifetime.
     */
    private boolean paddingLocked;
    private StateColor backgroundColour;
    private Border border;
    private RoundedCorner roundedCorner;
    private int rowHeight;

    @Override
    public boolean isPaddingLocked()
    {
        return false;
    }

    public StyledLinearLayout(final Context context)
    {
        super(context);

        setVariables(context);
    }

    public StyledLinearLayout(final String style, final Context context)
    {
        this(style, -1, context);
    }

    /**
     * A brand of -1 is replaced by the feature config's style version before it is stored; the
     * Integer is unboxed for the comparison, so a null brand throws here.
     */
    public StyledLinearLayout(final String style, Integer brand, final Context context)
    {
        super(context);

        if (brand == -1)
        { brand = GBApplication.getInstance().getFeatureConfig().getStyleVersion(); }

        styleId = style;
        this.brand = brand;
        setVariables(context);
    }

    public StyledLinearLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        // Inflated instances always start with this style id and keep brand at 0.
        styleId = "linearlayout";

        setVariables(context);
    }

    /**
     * Every constructor ends here, so paint and density are set before any draw call reads them.
     */
    private void setVariables(final Context context)
    {
        paint = new Paint();
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public String getStyleId()
    {
        return styleId;
    }

    @Override
    public String getDefaultStyleId()
    {
        return "defaultlayout2";
    }

    public void setStyleId(final String styleId)
    {
        this.styleId = styleId;
    }

    public void setDrawableStateLists(final List<Drawable> stackedDrawables, final List<int[]> drawableStateSetList)
    {
        this.stackedDrawables = stackedDrawables;
        this.drawableStateSetList = drawableStateSetList;
    }

    /**
     * Only this overload and the LayoutParams one style the child; ViewGroup's index-taking
     * addView overloads do not pass through either override.
     */
    @Override
    public void addView(final View child)
    {
        final View v = child;

        super.addView(child);
        // The child is attached first and styled afterwards, using the brand current at add time;
        // a later setBrand affects only children added after it.
        StyleApplier.applyStyle(v, brand);
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params)
    {
        final View v = child;

        super.addView(child, params);
        StyleApplier.applyStyle(v, brand);
    }

    /**
     * Attaches the child through the superclass with no StyleApplier pass.
     */
    public void addViewWithoutBrand(final View child)
    {
        super.addView(child);
    }

    /**
     * Nulling the list lifts the guard in setBackgroundDrawable, so the next background drawable
     * is applied.
     */
    public void clearNormalColours()
    {
        this.normalColours = null;
    }

    public void setDrawableStates(final int[] colours, final int rgbColour, final Context context, final String styleId)
    {
        // The holder is built from the styleId argument rather than this layout's own styleId, and
        // it replaces any earlier holder returned by getDrawableHolder.
        this.drawableHolder = new DrawableHolder(colours, rgbColour, styleId);
        StyleApplier.applyDrawableHolder(this, this.drawableHolder);
    }

    @Override
    public void setBackgroundDrawable(final Drawable background)
    {
        // Example: null or empty normalColours let the drawable through, while a list for which
        // allZero returns false makes this return early and leaves the current background in
        // place.
        if (normalColours != null && normalColours.size() != 0 && !ListUtils2.allZero(normalColours))
        { return; }

        super.setBackgroundDrawable(background);
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(final Canvas canvas)
    {
        // ViewGroups skip onDraw by default, so this runs only after willNotDraw is cleared, as
        // setCreatedBackground does; state 1 is sent while pressed or focused, 0 otherwise.
        if (isPressed() == true || isFocused() == true)
        { setTextState(1); }
        else
        { setTextState(0); }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
    {
        super.onLayout(changed, l, t, r, b);

        // Fires after every layout pass rather than on a click, so the listener can run many times
        // for one view.
        if (layoutListener != null)
        { layoutListener.onViewClicked(this); }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas)
    {
        // The border is painted before the children, so children draw over it.
        BorderRenderer.drawBorder(border, this, canvas, paint, density, roundedCorner);
        try
        {
            if (canvas != null)
            { super.dispatchDraw(canvas); }
        }
        catch (final RuntimeException e)
        {
            // Any RuntimeException from drawing the children is logged and reported with the style
            // id, then rethrown, so the failure still reaches the caller.
            Logger.logError("Recycled Bitmap", getStyleId());
            ErrorReporter.log(6, this.getClass()
                                        .getSimpleName(),
                                 getStyleId()
            );
            throw e;
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        // A Boolean true stored under params_set_tag freezes the current params; a missing or
        // false tag lets new params through, and the cast expects the tag to hold a Boolean.
        if (getTag(R.id.params_set_tag) != null && (boolean) getTag(R.id.params_set_tag) == true)
        { return; }
        super.setLayoutParams(params);
    }

    /**
     * Visits direct children only, recursing into nested StyledLinearLayout and
     * StyledRelativeLayout; other view types are skipped, and each StyledTextView ends up with
     * textState equal to state whichever branch runs.
     */
    public void setTextState(final int state)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            final View child = getChildAt(i);
            if (child instanceof StyledTextView)
            {
                final StyledTextView myView = ((StyledTextView)getChildAt(i));

                if (isPressed() == true)
                {
                    myView.textState = state;
                }
                else if (isFocused() == true)
                {
                    myView.textState = state;
                }
                else
                {
                    myView.textState = state;
                }
            }
            else if (child instanceof StyledLinearLayout)
            { ((StyledLinearLayout)child).setTextState(state); }
            else if (child instanceof StyledRelativeLayout)
            { ((StyledRelativeLayout)child).setTextState(state); }
        }
    }

    @Override
    public void setCreatedBackground(final Drawable background)
    {
        // Calls the superclass directly so the normalColours guard in this class's
        // setBackgroundDrawable cannot block it, and clears willNotDraw so onDraw starts running.
        super.setBackgroundDrawable(background);
        setWillNotDraw(false);
    }

    @Override
    public void setBackgroundColor(final int color)
    {
        // Ignored once any background exists, so it cannot overwrite a drawable set earlier, for
        // example by setCreatedBackground.
        if (getBackground() == null)
        { super.setBackgroundColor(color); }
    }

    @Override
    public void setColours(final List<Integer> colours, final List<Integer> pressColours)
    {
        // Stored by reference; a non-empty list that allZero does not accept starts blocking
        // setBackgroundDrawable.
        this.normalColours = colours;
        this.pressColours = pressColours;
    }

    @Override
    public DrawableHolder getDrawableHolder()
    {
        return drawableHolder;
    }

    @Override
    public void setDrawableHolder(final DrawableHolder holder)
    {
        drawableHolder = holder;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public List<Integer> getNormalColours()
    {
        return normalColours;
    }

    @Override
    public List<Integer> getPressColours()
    {
        return pressColours;
    }

    @Override
    public List<Drawable> getStackedDrawables()
    {
        return stackedDrawables;
    }

    @Override
    public List<int[]> getDrawableStateSetList()
    {
        return drawableStateSetList;
    }

    public void setReferenceDrawable(final int reference)
    {
        referenceDrawable = reference;
    }

    public int getBrand()
    {
        return brand;
    }

    public void setBrand(final int brand)
    {
        this.brand = brand;
    }

    @Override
    public void setPaddingLocked(final int left, final int top, final int right, final int bottom)
    {
        // The lock is set before the super call, and calling super skips this class's setPadding
        // override, so the locked values are applied.
        paddingLocked = true;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom)
    {
        // Ignored once setPaddingLocked has locked the padding.
        if (!paddingLocked)
        { super.setPadding(left, top, right, bottom); }
    }

    @Override
    public void setBackgroundColor(final StateColor backgroundColour)
    {
        // Only stores the state colour for getBackgroundColour; the drawn background is left
        // unchanged.
        this.backgroundColour = backgroundColour;
    }

    public StateColor getBackgroundColour()
    {
        return backgroundColour;
    }

    @Override
    public void setBorder(final Border border)
    {
        // Read by dispatchDraw on the next draw; this setter does not invalidate the view.
        this.border = border;
    }

    @Override
    public void setRoundedCorner(final RoundedCorner corner)
    {
        roundedCorner = corner;
    }

    public int getRowHeight()
    {
        return rowHeight;
    }

    public void setRowHeight(final int rowHeight)
    {
        this.rowHeight = rowHeight;
    }

    public com.solbetor.finder.callbacks.ViewClickListener getLayoutListener()
    {
        return layoutListener;
    }

    public void setLayoutListener(final com.solbetor.finder.callbacks.ViewClickListener layoutListener)
    {
        this.layoutListener = layoutListener;
    }
}
