/*
 * An expandable list that stores the style data a StyledView2 receives (colours, border, rounded
 * corner, background StateColor, drawable holder) and uses part of it when drawing. dispatchDraw
 * draws the border beneath the children, and onDraw pushes the list's pressed-or-focused state
 * into styled child views before they are drawn. Each added child goes to StyleApplier.applyStyle
 * with the list's sizeLimit. setBackgroundDrawable is ignored unless normalColours is null, empty
 * or all zero per ListUtils2, while setCreatedBackground always applies its drawable.
 */
package BradeVik;

import android.content.Context;
import BradeVik.styles.BorderRenderer;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import drawables.DrawableHolder;
import BradeVik.interfaces.StyledView2;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.util.ListUtils2;

import java.util.List;

public class StyledExpandableListView extends ExpandableListView implements StyledView2 {

    /**
     * Once true, setPadding is ignored; only setPaddingLocked sets it, and nothing in this class
     * clears it.
     */
    private boolean paddingLocked;
    private List<Drawable> stackedDrawables;
    private List<int[]> drawableStateSetList;
    private DrawableHolder drawableHolder;
    private StateColor backgroundColour;
    private Border border;
    private RoundedCorner roundedCorner;
    /**
     * paint and density are created in setVariables and passed to BorderRenderer on every
     * dispatchDraw.
     */
    protected Paint paint;
    protected float density;
    protected String styleId;
    /**
     * Passed to StyleApplier for each added child; a -1 given at construction is replaced by the
     * feature config style version.
     */
    protected int sizeLimit;
    /**
     * Both lists are set by setColours; setBackgroundDrawable reads normalColours to decide
     * whether to apply a drawable.
     */
    public List<Integer> normalColours;
    public List<Integer> pressColours;

    public StyledExpandableListView(String styleId, Context context) {
        this(styleId, -1, context);
    }

    public StyledExpandableListView(String styleId, Integer sizeLimit, Context context) {
        super(context);
        // -1, as passed by the two-argument constructor, is replaced by GBApplication's feature
        // config style version.
        if (sizeLimit == -1) {
            sizeLimit = GBApplication.getInstance().getFeatureConfig().getStyleVersion();
        }
        this.styleId = styleId;
        this.sizeLimit = sizeLimit;
        setVariables(context);
    }

    @Override
    public String getStyleId() {
        return styleId;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The border is drawn before super.dispatchDraw, so the children paint over it.
        BorderRenderer.drawBorder(border, this, canvas, paint, density, roundedCorner);
        super.dispatchDraw(canvas);
    }

    private void setVariables(Context context) {
        paint = new Paint();
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Styling runs after the super call, with this list's sizeLimit; the two-argument overload
        // does the same.
        StyleApplier.applyStyle(child, sizeLimit);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        StyleApplier.applyStyle(child, sizeLimit);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable d) {
        // The background is only set directly when the style defines no background colours.
        if (normalColours == null || normalColours.size() == 0 || ListUtils2.allZero(normalColours)) {
            super.setBackgroundDrawable(d);
        }
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The state is 1 when the list is pressed or focused, otherwise 0. It is set before
        // super.onDraw because children are drawn later, in dispatchDraw, and
        // StyledTextView.isPressed reads textState.
        int state = isPressed() || isFocused() ? 1 : 0;
        setTextState(state);
        super.onDraw(canvas);
    }

    public void setTextState(int state) {
        // Only direct children are visited. StyledLinearLayout and StyledRelativeLayout receive
        // the state through their own setTextState, and any other view is skipped.
        for (int i = 0; i < getChildCount(); i++) {
            View temp = getChildAt(i);
            if (temp instanceof StyledTextView) {
                StyledTextView stv = (StyledTextView) getChildAt(i);
                if (isPressed()) {
                    stv.textState = state;
                } else if (isFocused()) {
                    stv.textState = state;
                } else {
                    stv.textState = state;
                }
            } else if (temp instanceof StyledLinearLayout) {
                StyledLinearLayout sll = (StyledLinearLayout) temp;
                sll.setTextState(state);
            } else if (temp instanceof StyledRelativeLayout) {
                StyledRelativeLayout srl = (StyledRelativeLayout) temp;
                srl.setTextState(state);
            }
        }
    }

    @Override
    public void setCreatedBackground(Drawable d) {
        // Calls the super setter directly, bypassing the normalColours check in
        // setBackgroundDrawable. It also clears the will-not-draw flag so onDraw, and with it
        // setTextState, runs for this group.
        super.setBackgroundDrawable(d);
        setWillNotDraw(false);
    }

    @Override
    public void setBackgroundColor(int color) {
        // A plain colour is applied only when no background exists, so it never replaces one set
        // by setCreatedBackground or setBackgroundDrawable.
        if (getBackground() == null) {
            super.setBackgroundColor(color);
        }
    }

    @Override
    public void setColours(List<Integer> leftNormalColorList, List<Integer> leftPressedColorList) {
        normalColours = leftNormalColorList;
        pressColours = leftPressedColorList;
    }

    @Override
    public void setBackgroundColor(StateColor color) {
        this.backgroundColour = color;
    }

    public StateColor getBackgroundColour() {
        return backgroundColour;
    }

    @Override
    public DrawableHolder getDrawableHolder() {
        return drawableHolder;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public List<Integer> getNormalColours() {
        return normalColours;
    }

    @Override
    public List<Integer> getPressColours() {
        return pressColours;
    }

    @Override
    public List<Drawable> getStackedDrawables() {
        return stackedDrawables;
    }

    @Override
    public List<int[]> getDrawableStateSetList() {
        return drawableStateSetList;
    }

    @Override
    public String getDefaultStyleId() {
        return "";
    }

    @Override
    public boolean isPaddingLocked() {
        return false;
    }

    @Override
    public void setPaddingLocked(int l, int t, int r, int b) {
        // The flag is set before the padding is applied; that order is harmless because
        // super.setPadding skips the guard in the override below.
        paddingLocked = true;
        super.setPadding(l, t, r, b);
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

    @Override
    public void setDrawableHolder(DrawableHolder drawableHolder) {
        this.drawableHolder = drawableHolder;
    }
}
