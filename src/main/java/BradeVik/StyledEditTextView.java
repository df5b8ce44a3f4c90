package BradeVik;

import android.content.Context;
import BradeVik.interfaces.StyledTextBase;
import drawables.DrawableHolder;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.Stroke;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.List;

public class StyledEditTextView extends AppCompatEditText implements StyledTextBase {

    private String[] args;
    private boolean textSizeLocked = false;
    private boolean textLocked = false;

    private boolean typefaceLocked = false;
    private boolean textColorLocked = false;
    private boolean paddingLocked = false;


    private List<Integer> normalColours;
    private List<Integer> pressColours;
    private List<Drawable> stackedDrawables;
    private List<int[]> drawableStateSetList;
    private DrawableHolder drawableHolder;
    private CharSequence unstyledText;
    private int maxLength;
    private String styleId;
    private int styleIndex;
    private StateColor backgroundColour;
    private Stroke stroke;

    public StyledEditTextView(String styleName, Context context) {
        // -1 means no style index was given; the three-argument constructor resolves it.
        this(styleName, -1, context);
    }

    public StyledEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // styleIndex is still its default 0 at this point, so this branch does not run.
        if (styleIndex == -1) {
            styleIndex = GBApplication.getInstance().getFeatureConfig().getStyleVersion();
        }
    }

    public StyledEditTextView(String styleName, Integer style, Context context) {
        super(context);
        GBApplication app = GBApplication.getInstance();
        // This falls back to 0, and uses the configured style index only when the message state's
        // infoSetting is not null.
        if (style == -1) {
            style = 0;
            if (app.getMessageState().infoSetting != null) {//if the info setting is not null
                style = app.getFeatureConfig().getStyleVersion();
            }
        }
        styleId = styleName;
        styleIndex = style;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke passes are drawn only when there is text, and they come before the final
        // normal draw, so the plain text ends up on top.
        if (stroke != null && getText() != null && getText().length() > 0) {
            int width = stroke.getDensityWidthForState(this);
            getPaint().setShadowLayer(width, 0, 0, StyleViewHelper.pickStateColor(this, stroke.getColor()));
            // With a width of 6 px at density 2 this gives 12 passes; widths under a quarter dp
            // give none.
            int numberOfDraws = (int) (4 * width / StyleViewHelper.getDensity(getContext()));
            for (int i = 0; i < numberOfDraws; i++) {
                super.onDraw(canvas);// draw again to perform the scaled stroke brush.
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Sets the arguments required by this view
     *
     * @param arguments the arguments
     */
    public void setArgs(String... arguments) {
        args = arguments;
    }

    /**
     * Gets arguments.
     *
     * @return the arguments
     */
    public String[] getArgs() {
        return args;
    }

    /**
     * Sets the text size SP for this edittext and prevents it from being changed after.
     * This overrides any settings on XMLs and styling etc
     *
     * @param size the size
     */
    public void setTextSizeFromSettings(float size) {
        setTextSizeAndLock(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Sets text size and lock - prevent the text size being changed globally / in the view layout, set it strongly for layout later on
     * <ul>
     *     <ol>ALWAYS USE SP NOT DP</ol>
     * </ul>
     * @param unit The unit of measure that the text size is in. See
     *             {@link TypedValue} for the possible dimension units. NORMALLY SP TYPEDVALUE
     * @param size The scaled pixel size.
     * @attr ref android.R.styleable#TextView_textSize
     * @see #getTextSize()
     * @see #getPaint()
     */
    public void setTextSizeAndLock(int unit, float size) {
        textSizeLocked = true;
        super.setTextSize(unit, size);
    }

    @Override
    public void setTextSize(float dp) {
        if (!textSizeLocked)
            super.setTextSize(dp);
    }

    @Override
    public void setTextSize(int i, float dp) {
        if (!textSizeLocked)
            super.setTextSize(i, dp);
    }


    /**
     * Sets the text and prevents it from being changed by the styling later on
     *
     * @param content the content
     */
    public void setTextSetFromSettings(CharSequence content) {
        // Once this runs, setDefaultText does nothing, and the text stays as given unless setText
        // is called directly.
        textLocked = true;
        unstyledText = content;
        setText(content);
    }

    @Override
    public void setDefaultText(CharSequence content) {
        if (!textLocked) {
            unstyledText = content;
            setText(content);
        }
    }


    public void setDefaultText(Spanned content) {
        if (!textLocked) {
            unstyledText = content;
            setText(content);
        }
    }

    /**
     * This locks the typeface, so the overridden setTypeface ignores all later calls.
     */
    public void setTypeFaceFromSettings(Typeface typeface) {
        typefaceLocked = true;
        super.setTypeface(typeface);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (!typefaceLocked) {
            super.setTypeface(typeface);

        }
    }

    /**
     * Sets id - do not call this outside the style process
     *
     * @param id the id
     */
    public void setID(String id) {
        styleId = id;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public String getStyleId() {
        return styleId;
    }

    /**
     * Sets colours. Normal --- Pressed
     */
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

    /**
     * Gets normal colours.
     *
     * @return the normal colours
     */
    public List<Integer> getNormalColours() {
        return normalColours;
    }

    /**
     * Gets press colours.
     *
     * @return the press colours
     */
    public List<Integer> getPressColours() {
        return pressColours;
    }

    /**
     * Gets stacked drawables.
     *
     * @return the stacked drawables
     */
    public List<Drawable> getStackedDrawables() {
        return stackedDrawables;
    }

    /**
     * Gets drawable state set list.
     *
     * @return the drawable state set list
     */
    public List<int[]> getDrawableStateSetList() {
        return drawableStateSetList;
    }

    /**
     * Sets background
     *
     * @param d the d
     */
    public void setCreatedBackground(Drawable d) {
        super.setBackgroundDrawable(d);
        setWillNotDraw(false);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (getBackground() == null) {
            super.setBackgroundColor(color);
        }
    }


    public String getDefaultStyleId() {
        return "";
    }

    @Override
    public boolean isPaddingLocked() {
        return false;
    }

    /**
     * Rounded corners and borders are accepted but not stored, so they have no effect on this
     * view.
     */
    @Override
    public void setRoundedCorner(RoundedCorner roundedCorner) {

    }

    @Override
    public void setBorder(Border border) {

    }

    @Override
    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    @Override
    public void setTextColor(int color) {
        if (!textColorLocked) {
            super.setTextColor(color);

        }
    }
    /**
     * Locks the padding against change
     */
    public void setPaddingLocked(int left, int top, int right, int bottom){
        paddingLocked=true;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (!paddingLocked) {
            super.setPadding(left, top, right, bottom);

        }}

    public CharSequence getUnstyledText() {
        return unstyledText;
    }

    @Override
    public void setBackgroundColor(StateColor stateColor) {
        backgroundColour = stateColor;

    }

    public StateColor getBackgroundColour() {
        return backgroundColour;
    }

    public void setMaxLength(int length) {
        maxLength = length;
    }

    public int getMaxLength() {
        return maxLength;
    }
}
