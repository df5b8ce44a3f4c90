/*
 * An ImageView that stores the style data a StyledView2 receives and draws a BorderRenderer border
 * under the image on every onDraw. Any RuntimeException thrown while drawing is logged and
 * reported with the style id, then rethrown. applyDrawableHolder always stores a new
 * DrawableHolder but passes it to StyleApplier only when resources are given.
 * setBackgroundDrawable is ignored unless normalColours is null, empty or all zero per ListUtils2.
 * setBackgroundDirect and setCreatedBackground bypass that check, and setBackgroundColor only
 * fills a missing background.
 */
package BradeVik;

import android.content.Context;
import BradeVik.styles.BorderRenderer;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import drawables.DrawableHolder;
import BradeVik.interfaces.StyledView2;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.Logger;

import java.util.List;

public class StyledImageView extends ImageView implements StyledView2 {

    /**
     * Once true, setPadding calls are dropped; set by setPaddingLocked and never cleared here.
     */
    private boolean paddingLocked;
    private Paint paint;
    private float density;
    private List<Drawable> stackedDrawables;
    private List<int[]> drawableStateSetList;
    private DrawableHolder drawableHolder;
    private StateColor backgroundColour;
    private Border border;
    private RoundedCorner roundedCorner;
    private String styleId;
    private List<Integer> normalColours;
    private List<Integer> pressColours;

    public StyledImageView(String styleId, Context context) {
        this(styleId, -1, context);
    }

    public StyledImageView(String styleId, Integer sizeLimit, Context context) {
        super(context);
        if (sizeLimit == -1) {
            sizeLimit = GBApplication.getInstance().getFeatureConfig().getStyleVersion();
        }
        this.styleId = styleId;
        setVariables(context);
    }

    private void setVariables(Context context) {
        paint = new Paint();
        // density and paint are handed to BorderRenderer on every onDraw.
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setArgs(String... args) {

    }

    @Override
    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    /**
     * Both lists are stored as given and returned unchanged by getStackedDrawables and
     * getDrawableStateSetList.
     */
    public void setDrawableLayers(List<Drawable> stackedDrawables, List<int[]> drawableStateSetList) {
        this.stackedDrawables = stackedDrawables;
        this.drawableStateSetList = drawableStateSetList;
    }

    public void applyDrawableHolder(int[] drawableResources, int toolbarAppearance, String innerText) {
        // The holder is stored even when drawableResources is null, so getDrawableHolder reflects
        // the latest call either way.
        drawableHolder = new DrawableHolder(drawableResources, toolbarAppearance, innerText);
        // As StyleApplier's own drawable step does, a holder without drawables is not applied.
        if (drawableResources != null) {
            StyleApplier.applyImageDrawableHolder(this, drawableHolder);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is drawn before super.onDraw, so the image paints over it.
        BorderRenderer.drawBorder(border, this, canvas, paint, density, roundedCorner);
        // The exception is rethrown after logging and reporting, so a drawing failure still
        // reaches the caller as before.
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            Logger.logError("Recycled Bitmap", getStyleId());
            com.reporting.crash.ErrorReporter.log(6, getClass().getSimpleName(), getStyleId());
            throw e;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable d) {
        // The background is only set directly when the style defines no background colours.
        if (normalColours == null || normalColours.size() == 0 || ListUtils2.allZero(normalColours)) {
            super.setBackgroundDrawable(d);
        }
    }

    public void setBackgroundDirect(Drawable d) {
        // Bypasses the normalColours check in setBackgroundDrawable but, unlike
        // setCreatedBackground, leaves the will-not-draw flag unchanged.
        super.setBackgroundDrawable(d);
    }

    @Override
    public void setCreatedBackground(Drawable d) {
        // Also bypasses the normalColours check, and clears the will-not-draw flag so onDraw,
        // which draws the border, is called.
        super.setBackgroundDrawable(d);
        setWillNotDraw(false);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only applied when there is no background yet, so a created or direct background is never
        // overwritten by a flat colour.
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
        // super.setPadding is called directly, so these values apply even though the flag was just
        // set; later setPadding calls are then ignored.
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
    public void setBackgroundColor(StateColor color) {
        this.backgroundColour = color;
    }

    public StateColor getBackgroundColour() {
        return backgroundColour;
    }

    @Override
    public void setBorder(Border border) {
        this.border = border;
    }

    /**
     * These two getters return the last border and rounded corner stored, or null if none was set.
     */
    public Border getBorder() {
        return border;
    }

    @Override
    public void setRoundedCorner(RoundedCorner roundedCorner) {
        this.roundedCorner = roundedCorner;
    }

    public RoundedCorner getRoundedCorner() {
        return roundedCorner;
    }

    @Override
    public void setDrawableHolder(DrawableHolder drawableHolder) {
        this.drawableHolder = drawableHolder;
    }
}
