/*
 * A FrameLayout that holds style data set from outside (colours, border, rounded corner, state
 * background colour, drawable holder) and applies it during drawing and when children are added.
 * The style index comes from the constructor, with -1 replaced by the application's configured
 * style version, and each child added through the two overridden addView methods is handed to
 * StyleApplier.applyStyle with that index. Every onDraw pushes a normal or pressed/focused state
 * to direct styled children. dispatchDraw paints the border before the children.
 */
package BradeVik;

import android.content.Context;
import BradeVik.interfaces.StyledView2;
import BradeVik.styles.BorderRenderer;
import drawables.DrawableHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.util.ListUtils2;

import java.util.List;

public class StyledFrameLayout extends FrameLayout implements StyledView2 {
    /**
     * Filled by setColours; a non-empty normalColours list not flagged by ListUtils2.allZero makes
     * setBackgroundDrawable ignore new drawables.
     */
    private List<Integer> normalColours;
    private List<Integer> pressColours;
    /**
     * Nothing in this class assigns these two lists, so their getters return null.
     */
    private List<Drawable> stackedDrawables;
    private List<int[]> drawableStateSetList;
    private DrawableHolder drawableHolder;
    private boolean paddingLocked = false;


    protected String styleId;
    /**
     * Stays 0 unless the style-name constructor sets it, so layouts built from a Context alone
     * style children with index 0.
     */
    protected int styleIndex;
    protected Paint paint;
    private float density;
    private RoundedCorner roundedCorner;
    private Border border;
    private StateColor backgroundColour;

    public StyledFrameLayout(String styleName, Context context) {
        // Passing -1 asks the three-argument constructor to use the configured style version.
        this(styleName, -1, context);
    }

    public StyledFrameLayout(String styleName, Integer style, Context context) {
        super(context);
        // Comparing the Integer with -1 unboxes it, so a null style throws NullPointerException;
        // for -1 the value becomes GBApplication's feature-config style version, and any other
        // value, for example 2, is kept as is.
        if (style == -1) {
            style = GBApplication.getInstance().getFeatureConfig().getStyleVersion();
        }
        styleId = styleName;
        styleIndex = style;
        setVariables(context);
    }

    public StyledFrameLayout(Context context) {
        super(context);
        setVariables(context);
    }

    public StyledFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts inflated from XML get the style id "linearlayout"; the Context-only constructor
        // leaves styleId null.
        styleId = "linearlayout";
        setVariables(context);
    }

    private void setVariables(Context context) {
        paint = new Paint();
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public String getStyleId() {
        return styleId;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // The child is attached before it is styled, so StyleApplier sees it already inside this
        // layout.
        StyleApplier.applyStyle(child, styleIndex);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        StyleApplier.applyStyle(child, styleIndex);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // A new drawable replaces the background only while normalColours is null, empty or
        // flagged by ListUtils2.allZero; otherwise the call is dropped.
        if (normalColours == null || normalColours.size() == 0 || ListUtils2.allZero(normalColours)) {
            super.setBackgroundDrawable(background);
        }
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 0 = normal, 1 = pressed or focused
        int state = 0;
        // Example: a pressed layout gives state 1, so each direct StyledTextView child gets
        // textState 1 before the frame itself draws.
        if (isPressed() || isFocused()) {
            state = 1;
        }
        setTextState(state);
        super.onDraw(canvas);


    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the border first lets the children paint over it; only the call to
        // super.dispatchDraw is skipped for a null canvas.
        BorderRenderer.drawBorder(border, this, canvas, paint, density, roundedCorner);
        if(canvas!=null){
        super.dispatchDraw(canvas);}
    }
    /**
     * Looks only at direct children; StyledLinearLayout and StyledRelativeLayout children receive
     * the state through their own setTextState, and other view types are skipped.
     */
    public void setTextState(int state) {

        for (int i = 0; i < this.getChildCount(); i++) {
            if (this.getChildAt(i) instanceof StyledTextView) {
                StyledTextView styledTextView = (StyledTextView) this.getChildAt(i);
                if (isPressed()) {
                    styledTextView.textState = state;
                } else if (isFocused()) {
                    styledTextView.textState = state;
                    // then this is focused
                } else {
                    styledTextView.textState = state;
                }

            } else if (this.getChildAt(i) instanceof StyledLinearLayout) {
                StyledLinearLayout linearLayout = (StyledLinearLayout) this.getChildAt(i);
                linearLayout.setTextState(state);
            } else if (this.getChildAt(i) instanceof StyledRelativeLayout) {
                StyledRelativeLayout relativeLayout = (StyledRelativeLayout) this.getChildAt(i);
                relativeLayout.setTextState(state);
            }
        }


    }


    @Override
    public void setCreatedBackground(Drawable d) {
        // Calls the parent's setBackgroundDrawable directly, so the colour guard above does not
        // block it; setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default,
        // which would stop setTextState from running.
        super.setBackgroundDrawable(d);
        setWillNotDraw(false);
    }

    @Override
    public void setBackgroundColor(int color) {
        // A plain colour is applied only when there is no background yet, so a created background
        // is never replaced.
        if (getBackground() == null) {
            super.setBackgroundColor(color);
        }
    }

    public void setColours(List<Integer> normalC, List<Integer> pressC) {
        normalColours = normalC;
        pressColours = pressC;
    }

    @Override
    public DrawableHolder getDrawableHolder() {
        return drawableHolder;
    }

    @Override
    public void setDrawableHolder(DrawableHolder dh) {
        drawableHolder = dh;
    }

    @Override
    public View getView() {
        return this;
    }

    public List<Integer> getNormalColours() {
        return normalColours;
    }

    public List<Integer> getPressColours() {
        return pressColours;
    }

    public List<Drawable> getStackedDrawables() {
        return stackedDrawables;
    }

    public List<int[]> getDrawableStateSetList() {
        return drawableStateSetList;
    }


    public String getDefaultStyleId() {
        return "defaultlayout2";
    }

    @Override
    public boolean isPaddingLocked() {
        return false;
    }

    /**
     * Locks the padding against change
     */
    public void setPaddingLocked(int left, int top, int right, int bottom){
        // Applies the padding once and then makes setPadding ignore all later calls.
        paddingLocked=true;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (!paddingLocked) {
            super.setPadding(left, top, right, bottom);

        }}

    @Override
    public void setBackgroundColor(StateColor stateColor) {
        backgroundColour = stateColor;

    }

    public StateColor getBackgroundColour() {
        return backgroundColour;
    }

    @Override
    public void setRoundedCorner(RoundedCorner roundedCorner) {
        this.roundedCorner = roundedCorner;
    }

    @Override
    public void setBorder(Border border) {
        this.border = border;
    }
}
