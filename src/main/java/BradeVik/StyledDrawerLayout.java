/*
 * A DrawerLayout that holds style data set from outside (colours, border, rounded corner, state
 * background colour, drawable holder) and applies it while drawing and when children are added.
 * Each child added through the two overridden addView methods is handed to StyleApplier.applyStyle
 * with a fixed index of -1. Every onDraw first pushes a normal or pressed/focused state down to
 * its direct styled children. dispatchDraw paints the border before the children. A styled
 * background from setCreatedBackground blocks later plain backgrounds, and padding can be locked
 * once set.
 */
package BradeVik;

import android.content.Context;
import BradeVik.interfaces.StyledView2;
import BradeVik.styles.BorderRenderer;
import drawables.DrawableHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.util.ListUtils2;

import java.util.List;

public class StyledDrawerLayout extends DrawerLayout implements StyledView2 {
    /**
     * Set together by setColours; a non-empty normalColours list that ListUtils2.allZero does not
     * flag also makes setBackgroundDrawable ignore new drawables.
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
    /**
     * Created and read from display metrics in every constructor, then passed to BorderRenderer on
     * each dispatchDraw.
     */
    protected Paint paint;
    protected float density;

    private StateColor backgroundColour;

    private Border border;
    private RoundedCorner roundedCorner;

    /**
     * Fixed at -1 and passed for every child added through addView.
     */
    private final int styleIndex = -1;
    private String styleId = "";

    public String getStyleId() {
        return styleId;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the border before super.dispatchDraw lets the children paint over it.
        BorderRenderer.drawBorder(border, this, canvas, paint, density, roundedCorner);
        super.dispatchDraw(canvas);

    }

    public StyledDrawerLayout(Context context) {
        super(context);
        setVariables(context);
    }

    public StyledDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVariables(context);
    }

    public StyledDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVariables(context);
    }

    private void setVariables(Context context) {
        paint = new Paint();
        density = context.getResources().getDisplayMetrics().density;

    }

    @Override
    public void addView(View child) {
        // The child is attached before it is styled, so StyleApplier sees it already inside this
        // layout.
        super.addView(child);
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
        // flagged by ListUtils2.allZero; otherwise the call is silently dropped.
        if (normalColours == null || normalColours.size() == 0 || ListUtils2.allZero(normalColours)) {
            super.setBackgroundDrawable(background);
        }
    }


    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 0 = normal, 1 = pressed or focused
        int state = 0;
        // Example: if the layout has focus but is not pressed, state becomes 1 and every direct
        // StyledTextView child gets textState 1.
        if (isPressed() || isFocused()) {
            state = 1;
        }
        setTextState(state);

        super.onDraw(canvas);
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
        // Calls the parent's setBackgroundDrawable directly, so the colour guard in this class's
        // override does not block it; setWillNotDraw(false) is needed because a ViewGroup skips
        // onDraw by default, and without it setTextState would not run.
        super.setBackgroundDrawable(d);
        setWillNotDraw(false);
    }

    @Override
    public void setBackgroundColor(int color) {

        // A plain colour is applied only when no background drawable exists yet, so it never
        // overwrites a created background.
        if (getBackground() == null) {
            super.setBackgroundColor(color);

        }
    }

    public void setColours(List<Integer> normalC, List<Integer> pressC) {
        normalColours = normalC;
        pressColours = pressC;
    }

    @Override
    public void setBackgroundColor(StateColor stateColor) {
        backgroundColour = stateColor;

    }

    public StateColor getBackgroundColour() {
        return backgroundColour;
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
        return "";
    }

    @Override
    public boolean isPaddingLocked() {
        return false;
    }

    @Override
    public void setPaddingLocked(int left, int top, int right, int bottom) {
        // Applies the padding once and then makes setPadding ignore all later calls.
        paddingLocked=true;
        super.setPadding(left, top, right, bottom);

    }

    @Override
    public void setPadding(int l, int t, int r, int b) {
        if (!paddingLocked) {
            super.setPadding(l, t, r, b);
        }
    }

    @Override
    public void setBorder(Border border) {
        this.border = border;
    }

    @Override
    public void setRoundedCorner(RoundedCorner roundedCorner) {
        this.roundedCorner = roundedCorner;
    }


}
