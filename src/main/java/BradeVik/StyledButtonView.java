package BradeVik;

import android.content.Context;
import BradeVik.interfaces.StyledTextBase;
import BradeVik.interfaces.StyledView2;
import BradeVik.styles.BorderRenderer;
import drawables.DrawableHolder;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.Stroke;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.List;

/**
 * The type Styled button view.
 */
public class StyledButtonView extends Button implements StyledTextBase, StyledView2 {

    private String[] args;

    /**
     * The Normal colours.
     */
    private List<Integer> normalColours;
    private List<Integer> pressColours;
    private List<Drawable> stackedDrawables;
    private List<int[]> drawableStateSetList;
    private DrawableHolder drawableHolder;
    private String styleId;
    /**
     * Each lock flag, once set, stays set for the life of the view: no method here ever clears it,
     * so the matching plain setter becomes a no-op from then on.
     */
    private boolean textSizeLocked = false;
    private boolean textLocked = false;
    private boolean textColorLocked = false;
    private boolean paddingLocked = false;
    /**
     * The Unstyled text.
     */
    private CharSequence unstyledText;
    /**
     * The stroke drawn around the text.
     */
    private Stroke stroke;


    /**
     * The Density.
     */
    private float density;

    /**
     * The Background colour.
     */
    private StateColor backgroundColour;

    private Border border;
    private RoundedCorner roundedCorner;


    /**
     * Instantiates a new Styled button view.
     *
     * @param styleName the style name
     * @param context   the context
     */
    public StyledButtonView(String styleName, Context context) {
        super(context);
        styleId = styleName;
        setVariables(context);
    }

    /**
     * Instantiates a new Styled button view.
     *
     * @param context    the context
     * @param attributes the attributes
     */
    public StyledButtonView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setVariables(context);
    }

    /**
     * Instantiates a new Styled button view.
     *
     * @param context        the context
     * @param attributes     the attributes
     * @param defaultStyleId the default style id
     */
    public StyledButtonView(Context context, AttributeSet attributes, int defaultStyleId) {
        super(context, attributes, defaultStyleId);
        setVariables(context);
    }

    private void setVariables(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void setBorder(Border border) {
        this.border = border;
    }

    @Override
    public void setRoundedCorner(RoundedCorner roundedCorner) {
        this.roundedCorner = roundedCorner;

    }

    protected void setLayeredBackgroundDrawable(StateListDrawable backgroundState) {
        super.setBackground(backgroundState);
    }


    /**
     * Sets the arguments required by this view
     * This could be null if unused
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

    @Override
    public void setTextSizeFromSettings(float size) {
        // The size is always taken as SP, so it follows the user's font scale, and it locks the
        // size against any later styling call.
        setTextSizeAndLock(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Sets text size and lock - prevent the text size being changed globally / in the view layout, set it strongly for layout later on
     *
     * @param unit The unit of measure that the text size is in. See
     *             {@link TypedValue} for the possible dimension units.
     * @param size The scaled pixel size.
     * @attr ref android.R.styleable#TextView_textSize
     * @see #getTextSize()
     * @see #getPaint()
     */
    public void setTextSizeAndLock(int unit, float size) {
        // The flag is set before the call on purpose: the size is passed to super directly, so
        // this view's own guarded overrides are skipped.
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
        // The lock also blocks the (unit, size) variant, so both setTextSize paths have to be
        // guarded for the lock to hold.
        if (!textSizeLocked)
            super.setTextSize(i, dp);
    }


    /**
     * Sets text set and lock - set the text and strongly prevent styleapplcator from changing it later on
     *
     * @param content the content
     */
    public void setTextSetFromSettings(CharSequence content) {
        textLocked = true;
        unstyledText = content;

        // A plain setText is used unless the current text is a SpannedString; that case goes
        // through setSpannedText so its bold or italic spans carry over.
        if ((getText() == null) || !(getText() instanceof SpannedString)) {
            setText(content);
        } else {
            // Its a spannedstring, so use the setSpannedText method
            setSpannedText(content);
        }
    }

    @Override
    public void setDefaultText(CharSequence content) {
        if (!textLocked) {
            unstyledText = content;
            setText(content);
        }
    }

    /**
     * Sets default text from a string resource.
     *
     * @param content the string resource id
     */
    public void setDefaultText(int content) {
        if (!textLocked) {
            setText(content);
            // This reads the text back after setText, so unstyledText holds the resolved string
            // and not the resource id.
            unstyledText = getText();
        }
    }

    public void setDefaultText(Spanned content) {
        if (!textLocked) {
            unstyledText = content;
            setText(content);
        }
    }

    /**
     * Sets the default text and applies the style again.
     *
     * @param content      the content
     * @param defaultStyle the style index
     */
    public void setDefaultTextAndRefresh(CharSequence content, int defaultStyle) {
        // Unlike the other default-text setters, this one ignores textLocked, so it can replace
        // text that was set from settings.
        unstyledText = content;
        setText(content);
        StyleApplier.applyStyle(this, defaultStyle);

    }


    /**
     * Sets spanned text, keeping the style spans of the current text. Passing null clears the text.
     *
     * @param content the content
     */
    private void setSpannedText(CharSequence content) {
        if (content == null) {
            setText(null);
        } else {
            // Get the styles that need to be re-added to the new spannable
            SpannedString existingSpanned = (SpannedString) getText();
            // The cast is sound because the only caller checks that the text is a SpannedString
            // before calling.
            StyleSpan[] spans = existingSpanned.getSpans(0, existingSpanned.length(), StyleSpan.class);
            Spannable spannable = new SpannableString(content);
            for (StyleSpan span : spans) {
                // Every carried-over style span is stretched over the whole new text. Any
                // positions it had in the old text are lost.
                spannable.setSpan(span, 0, spannable.length(), 0);
            }

            setText(spannable);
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


    /**
     * Gets view.
     *
     * @return the view
     */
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
    @Override
    public void setCreatedBackground(Drawable d) {
        super.setBackgroundDrawable(d);
        // Without this call the view may skip onDraw and never paint the created background.
        setWillNotDraw(false);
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
    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas); // draw the normal text first
        // The extra passes are skipped in Espresso builds and when no stroke is set. Because of
        // that guard, getNumberOfDraws never sees a null stroke.
        if (!StyleViewHelper.isEspressoBuild() && stroke != null)
            for (int i = 0; i < getNumberOfDraws(); i++) {
                // Each pass repaints the text with the shadow layer that getNumberOfDraws set.
                // Stacking the passes thickens the blurred outline into a stroke.
                super.onDraw(canvas); // draw again to perform the scaled stroke brush.
            }
    }

    /**
     * This sets the shadow layer as a side effect, then returns the pass count: four per dp of
     * stroke width, truncated. For example, a width of 6 px at density 2 gives 4*6/2 = 12 passes,
     * and widths under a quarter dp give 0.
     */
    private int getNumberOfDraws() {
        int width = stroke.getDensityWidthForState(this);
        getPaint().setShadowLayer(width, 0, 0, StyleViewHelper.pickStateColor(this, stroke.getColor()));
        int numberOfDraws = (int) (4 * width / StyleViewHelper.getDensity(getContext()));
        return numberOfDraws;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The border is drawn before the children, so children paint over it.
        BorderRenderer.drawBorder(border, this, canvas, getPaint(), density, roundedCorner);
        super.dispatchDraw(canvas);

    }

    @Override
    public String toString() {
        if (getText() == null) {
            return "Button";
        } else {
            return "Button " + getText().toString();
        }
    }


    @Override
    public void setTextColor(int textColor) {

        if (!textColorLocked) {
            super.setTextColor(textColor);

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
        }
    }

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
}
