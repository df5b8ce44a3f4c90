/*
 * Gives a ScrollView the same styling hooks as the styled layouts: children added through addView
 * are passed to StyleApplier.applyStyle with this view's brand. It also holds colour lists,
 * drawable holder, state colour, border and rounded corner for StyledView2 callers. dispatchDraw
 * shifts the canvas by the scroll offset while it paints the border, so the border stays fixed to
 * the visible frame as the content scrolls. onDraw pushes a pressed-or-focused flag into nested
 * StyledTextView children, and the background, colour and padding setters are gated by stored
 * colours, an existing background and a padding lock.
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
import android.widget.ScrollView;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.util.ListUtils2;

import BradeVik.interfaces.StyledView2;
import BradeVik.styles.BorderRenderer;
import drawables.DrawableHolder;

import java.util.List;

public class StyledScrollView extends ScrollView implements StyledView2
{
    private String styleId;
    /**
     * Stays 0 for XML-inflated instances; the style constructors replace a -1 argument with the
     * configured style version.
     */
    private int brand;
    protected Paint paint;
    protected float density;
    private List<Integer> normalColours;
    private List<Integer> pressColours;
    /**
     * Never assigned in this class, so the matching getters return null.
     */
    private List<Drawable> stackedDrawables;
    private List<int[]> drawableStateSetList;
    private DrawableHolder drawableHolder;
    private boolean paddingLocked;
    private StateColor backgroundColour;
    private Border border;
    private RoundedCorner roundedCorner;

    @Override
    public boolean isPaddingLocked()
    {
        return false;
    }

    public StyledScrollView(final String style, final Context context)
    {
        this(style, -1, context);
    }

    public StyledScrollView(final String style, Integer brand, final Context context)
    {
        super(context);

        // -1 stands for the feature config's style version; a null Integer throws when unboxed for
        // this comparison.
        if (brand == -1)
        { brand = GBApplication.getInstance().getFeatureConfig().getStyleVersion(); }

        styleId = style;
        this.brand = brand;
        setVariables(context);
    }

    public StyledScrollView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        styleId = "scrollview";

        setVariables(context);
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

    /**
     * Sets the string style id; it is separate from View.setId(int), which takes an integer view
     * id.
     */
    public void setID(final String styleId)
    {
        this.styleId = styleId;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas)
    {
        // The canvas given to dispatchDraw is already offset by the scroll position, so adding
        // scrollX and scrollY back draws the border at the visible bounds. With scrollY 300, the
        // border lands at the top of the viewport rather than 300 px above it. The reverse
        // translate restores the offset so that the children still scroll.
        canvas.translate(getScrollX(), getScrollY());
        BorderRenderer.drawBorder(border, this, canvas, paint, density, roundedCorner);
        canvas.translate(-getScrollX(), -getScrollY());
        super.dispatchDraw(canvas);
    }

    private void setVariables(final Context context)
    {
        paint = new Paint();
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void addView(final View child)
    {
        // ScrollView accepts only one direct child; if super throws because one already exists,
        // the style is never applied.
        super.addView(child);
        StyleApplier.applyStyle(child, brand);
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params)
    {
        super.addView(child, params);
        StyleApplier.applyStyle(child, brand);
    }

    @Override
    public void setBackgroundDrawable(final Drawable background)
    {
        // Example: null or empty normalColours let the drawable in, while a list for which allZero
        // returns false keeps the current background.
        if (normalColours == null || normalColours.size() == 0 || ListUtils2.allZero(normalColours) == true)
        { super.setBackgroundDrawable(background); }
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(final Canvas canvas)
    {
        // Runs only after willNotDraw is cleared, as setCreatedBackground does; the flag is 1
        // while pressed or focused and 0 otherwise.
        if (isPressed() == true || isFocused() == true)
        { setTextState(1); }
        else
        { setTextState(0); }

        super.onDraw(canvas);
    }

    /**
     * ScrollView holds at most one direct child, so the loop reaches one view at most, setting its
     * textState or recursing when it is a styled linear or relative layout.
     */
    public void setTextState(final int state)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            final View child = getChildAt(i);
            if (child instanceof StyledTextView)
            {
                if (isPressed() == true)
                { ((StyledTextView)getChildAt(i)).textState = state; }
                else if (isFocused() == true)
                { ((StyledTextView)getChildAt(i)).textState = state; }
                else
                { ((StyledTextView)getChildAt(i)).textState = state; }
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
        // Goes straight to the superclass, skipping the colour guard, and clears willNotDraw so
        // onDraw runs.
        super.setBackgroundDrawable(background);
        setWillNotDraw(false);
    }

    @Override
    public void setBackgroundColor(final int color)
    {
        // Only applies when no background exists yet.
        if (getBackground() == null)
        { super.setBackgroundColor(color); }
    }

    @Override
    public void setColours(final List<Integer> colours, final List<Integer> pressColours)
    {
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

    @Override
    public void setPaddingLocked(final int left, final int top, final int right, final int bottom)
    {
        // The lock is set first, and super.setPadding skips this class's override, which ignores
        // calls once locked.
        paddingLocked = true;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom)
    {
        // Dropped once setPaddingLocked has run; nothing here clears the lock.
        if (!paddingLocked)
        { super.setPadding(left, top, right, bottom); }
    }

    @Override
    public void setBackgroundColor(final StateColor backgroundColour)
    {
        // Stored only for getBackgroundColour; the drawn background is unchanged.
        this.backgroundColour = backgroundColour;
    }

    public StateColor getBackgroundColour()
    {
        return backgroundColour;
    }

    @Override
    public void setBorder(final Border border)
    {
        // Picked up by dispatchDraw on the next draw; this setter does not invalidate the view.
        this.border = border;
    }

    @Override
    public void setRoundedCorner(final RoundedCorner corner)
    {
        roundedCorner = corner;
    }
}
