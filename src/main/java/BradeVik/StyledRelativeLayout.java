/*
 * Applies the same styling hooks to a RelativeLayout: children added through either overridden
 * addView overload are passed to StyleApplier.applyStyle with this view's brand. It also stores
 * colour lists, drawable holder, state colour, border and rounded corner for style code to set and
 * read through StyledView2. XML inflation takes the style id from the BradeVik styleable
 * attributes and falls back to a fixed id when that value is blank. dispatchDraw paints the border
 * before the children, and onDraw pushes a pressed-or-focused flag into nested StyledTextView
 * children. The background, padding and layout-params setters are gated by stored colours, a
 * padding lock and a view tag.
 */
package BradeVik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.ListUtils2;

import BradeVik.interfaces.StyledView2;
import BradeVik.styles.BorderRenderer;
import drawables.DrawableHolder;

import java.util.List;

public class StyledRelativeLayout extends RelativeLayout implements StyledView2
{
    /**
     * Starts at -1, and the XML constructors never change it, so inflated layouts pass -1 to
     * StyleApplier.applyStyle for every child; the style constructors replace -1 with the
     * configured style version.
     */
    protected int brand = -1;
    protected Paint paint;
    protected float density;
    private List<Integer> normalColours;
    private List<Integer> pressColours;
    /**
     * Neither list is assigned anywhere in this class, so getStackedDrawables and
     * getDrawableStateSetList return null.
     */
    private List<Drawable> stackedDrawables;
    private List<int[]> drawableStateSetList;
    private String styleId;
    private DrawableHolder drawableHolder;
    private StyledView style;
    /**
     * Set by setPaddingLocked and never cleared here; once true, setPadding does nothing.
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

    public StyledRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
        setVariables(context);
    }

    public StyledRelativeLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        readStyleAttributes(context, attrs);
        setVariables(context);
    }

    /**
     * -1 stands for the feature config's style version; the Integer is unboxed for the check, so
     * null throws.
     */
    public StyledRelativeLayout(final String style, Integer brand, final Context context)
    {
        super(context);

        if (brand == -1)
        { brand = GBApplication.getInstance().getFeatureConfig().getStyleVersion(); }

        styleId = style;
        this.brand = brand;
        setVariables(context);
    }

    public StyledRelativeLayout(final String style, final Context context)
    {
        this(style, -1, context);
    }

    private void setVariables(final Context context)
    {
        paint = new Paint();
        density = context.getResources().getDisplayMetrics().density;
    }

    private void readStyleAttributes(final Context context, final AttributeSet attrs)
    {
        // Only index 0 of the BradeVik styleable is read, and it is taken as the style id; any
        // other index is skipped.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BradeVik);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++)
        {
            final int attr = a.getIndex(i);
            switch (attr)
            {
            case 0:
                styleId = a.getString(attr);
                break;
            }
        }
        // The TypedArray is recycled once the loop ends and must not be read afterwards.
        a.recycle();

        // When StringUtils2.isBlank reports the id blank, which includes the attribute being
        // absent, it falls back to relativelayout.
        if (StringUtils2.isBlank(styleId) == true)
        { styleId = "relativelayout"; }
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

    @Override
    public void addView(final View child)
    {
        final View v = child;
        super.addView(child);
        // The child is attached before it is styled, using the brand current at add time.
        StyleApplier.applyStyle(v, brand);
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params)
    {
        final View v = child;
        super.addView(child, params);
        StyleApplier.applyStyle(v, brand);
    }

    public void setDrawableStates(final int[] colours, final int rgbColour, final Context context, final String styleId)
    {
        this.drawableHolder = new DrawableHolder(colours, rgbColour, styleId);
        // The holder uses the styleId argument rather than this view's own id, and it replaces any
        // earlier holder.
        StyleApplier.applyDrawableHolder(this, this.drawableHolder);
    }

    @Override
    public void setBackgroundDrawable(final Drawable background)
    {
        // Example: null or empty normalColours let the drawable in, while a list for which allZero
        // returns false leaves the current background untouched.
        if (normalColours == null || normalColours.size() == 0 || ListUtils2.allZero(normalColours) == true)
        { super.setBackgroundDrawable(background); }
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(final Canvas canvas)
    {
        // Runs only once willNotDraw is cleared, as setCreatedBackground does; the flag is
        // recomputed on each draw from the pressed and focused state.
        if (isPressed() == true || isFocused() == true)
        { setTextState(1); }
        else
        { setTextState(0); }

        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas)
    {
        // The border is painted before the children, so children draw over it.
        BorderRenderer.drawBorder(border, this, canvas, paint, density, roundedCorner);
        super.dispatchDraw(canvas);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        // Params stay fixed once the params_set_tag tag is true
        if (getTag(R.id.params_set_tag) != null && (boolean) getTag(R.id.params_set_tag) == true)
        { return; }
        super.setLayoutParams(params);
    }

    /**
     * Recurses into nested styled linear and relative layouts; every StyledTextView among the
     * direct children ends up with textState equal to state.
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
                { myView.textState = state; }
                else if (isFocused() == true)
                { myView.textState = state; }
                else
                { myView.textState = state; }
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
        // Goes straight to the superclass, skipping the colour guard in setBackgroundDrawable, and
        // clears willNotDraw so onDraw runs.
        super.setBackgroundDrawable(background);
        setWillNotDraw(false);
    }

    @Override
    public void setBackgroundColor(final int color)
    {
        // Only fills an empty background slot; once any drawable is set, colour calls are dropped.
        if (getBackground() == null)
        { super.setBackgroundColor(color); }
    }

    @Override
    public void setColours(final List<Integer> colours, final List<Integer> pressColours)
    {
        // A non-empty list that allZero does not accept starts blocking setBackgroundDrawable.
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

    public void setStyle(final StyledView style)
    {
        this.style = style;
    }

    public StyledView getStyle()
    {
        return style;
    }

    @Override
    public void setPaddingLocked(final int left, final int top, final int right, final int bottom)
    {
        // The lock is set before applying the padding, and the super call avoids this class's
        // setPadding override, which does nothing once locked.
        paddingLocked = true;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom)
    {
        if (!paddingLocked)
        { super.setPadding(left, top, right, bottom); }
    }

    @Override
    public void setBackgroundColor(final StateColor backgroundColour)
    {
        // Stored only for getBackgroundColour; the painted background is unchanged.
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

    public void setRowHeight(final int rowHeight)
    {
        this.rowHeight = rowHeight;
    }

    @Override
    public void setRoundedCorner(final RoundedCorner corner)
    {
        roundedCorner = corner;
    }
}
