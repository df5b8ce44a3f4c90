/*
 * A TextView that carries a style id, remembers its unstyled text and keeps separate locks on
 * text, text size, typeface, text colour and padding. Values set through the FromSettings, AndLock
 * and Locked methods therefore win over later plain setter calls. Text goes in through
 * setStyledText, setDefaultText and their variants, with StyleApplier.applyStyle called after the
 * text is set when styling is wanted. Drawing adds an optional stroke made of repeated shadowed
 * passes, and dispatchDraw adds the border. A parent can force the pressed look by setting
 * textState, which isPressed reads.
 */
package BradeVik;

import android.content.Context;
import BradeVik.styles.BorderRenderer;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import drawables.DrawableHolder;
import BradeVik.interfaces.StyledTextBase;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.Stroke;
import com.solbetor.finder.util.MathUtils;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.StringUtils2;

import java.util.List;

public class StyledTextView extends TextView implements StyledTextBase {
    /**
     * When 1, isPressed reports true even if the view is not pressed. StyledExpandableListView
     * sets it from its own pressed or focused state on every draw.
     */
    public int textState = 0;
    private String styleId;
    private String[] styleArgs;
    /**
     * The text last accepted by the text setters, returned by getUnstyledText.
     */
    private CharSequence defaultText;
    /**
     * The three locks turn the matching plain setters into no-ops. This class clears textLocked in
     * resetText and never clears the other two.
     */
    boolean textSizeLocked = false;
    boolean textLocked = false;
    boolean typefaceLocked = false;
    private List<Integer> normalColours;
    private List<Integer> pressColours;
    private DrawableHolder drawableHolder;

    private List<Drawable> stackedDrawables;
    private List<int[]> drawableStateSetList;
    private Border border;
    private RoundedCorner roundedCorner;
    private float density;
    private Stroke stroke;
    private boolean textAlignmentEnabled = false;
    private boolean paddingLocked;
    private boolean textColorLocked;
    /**
     * Ensures setStroke applies stroke padding at most once per view.
     */
    private boolean strokeApplied = false;
    private StateColor backgroundColour;

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVariables(context);
        // Views inflated from XML read their style id from the layout attributes; the programmatic
        // constructors take it as an argument instead.
        readStyleAttributes(context, attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVariables(context);
        readStyleAttributes(context, attrs);
    }

    public StyledTextView(String styleId, Context context) {
        this(styleId, -1, context);
    }

    public StyledTextView(String styleId, int sizeLimit, Context context) {
        super(context);
        if (sizeLimit == -1) {
            sizeLimit = GBApplication.getInstance().getFeatureConfig().getStyleVersion();
        }
        this.styleId = styleId;
        setVariables(context);
    }

    private void setVariables(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // Only attribute index 0 of the BradeVik styleable is read, as the style id. The
        // TypedArray is recycled first because only the copied string is needed afterwards, and an
        // empty or missing id falls back to "textview".
        TypedArray a = context.obtainStyledAttributes(attrs, com.BillsSuperette.finder.R.styleable.BradeVik);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    styleId = a.getString(i);
                    break;
            }
        }
        a.recycle();
        if (StringUtils2.isEmpty(styleId)) {
            styleId = "textview";
        }
    }

    public void setStyledText(CharSequence text) {
        applyText(text, true);
    }

    public void setStyledTextIfEmpty(CharSequence text) {
        // The style is only applied when no text has been set yet
        if (getText().length() == 0) {
            applyText(text, true);
        }
    }

    private void applyText(CharSequence text, boolean applyStyle) {
        // Text is set before styling so StyleApplier sees the new text. When textLocked is set the
        // text stays unchanged, but styling still runs.
        setDefaultText(text);

        if (applyStyle) {
            StyleApplier.applyStyle(this);
        }
    }

    public void resetText() {
        // Clears the text and removes the text lock, so setDefaultText and setStyledText take
        // effect again.
        defaultText = "";
        setText("");
        textLocked = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a stroke, the text is drawn getNumberOfDraws more times over the first pass, each
        // using the shadow set there, so the shadow is painted repeatedly and builds up.
        if (!StyleViewHelper.isEspressoBuild() && stroke != null) {
            for (int j = 0; j < getNumberOfDraws(); j++) {
                super.onDraw(canvas);
            }
        }
    }

    private int getNumberOfDraws() {
        // The stroke width for the current state is capped at 25 and used as the shadow radius, in
        // the state's stroke colour. The pass count is width*4 divided by the screen density: a
        // width of 10 at density 2 gives 20 passes, and a width of 0 gives none.
        int width = MathUtils.min(stroke.getDensityWidthForState(this), 25);
        getPaint().setShadowLayer(width, 0f, 0f, StyleViewHelper.pickStateColor(this, stroke.getColor()));
        return (int) (width * 4 / StyleViewHelper.getDensity(getContext()));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A TextView has no children, so this runs after onDraw and the border is painted over the
        // text. It uses the text paint, with any shadow set in getNumberOfDraws still on it.
        BorderRenderer.drawBorder(border, this, canvas, getPaint(), density, roundedCorner);
        super.dispatchDraw(canvas);
    }

    public void setArgs(String... args) {
        styleArgs = args;
    }

    @Override
    public String[] getArgs() {
        return styleArgs;
    }

    @Override
    public void setTextSizeFromSettings(float size) {
        // Uses unit 2, as the single-argument setTextSize does, and locks both size and typeface.
        setTextSizeAndLock(2, size);
        typefaceLocked = true;
    }

    public void setTextSizeAndLock(int unit, float size) {
        textSizeLocked = true;
        typefaceLocked = true;
        super.setTextSize(unit, size);
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(2, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (!textSizeLocked) {
            super.setTextSize(unit, size);
        }
    }

    public void setTextSetFromSettings(CharSequence title) {
        // The text is locked before it is set, so later setDefaultText calls no longer replace it.
        // Existing spanned text keeps its style spans, as in setDefaultText.
        textLocked = true;
        defaultText = title;
        if (getText() != null && getText() instanceof SpannedString) {
            setSpannedText(title);
        } else {
            setText(title);
        }
    }

    @Override
    public void setDefaultText(CharSequence title) {
        if (!textLocked) {
            defaultText = title;
            if (getText() != null && getText() instanceof SpannedString) {
                setSpannedText(title);
            } else {
                setText(title);
            }
        }
    }

    private void setSpannedText(CharSequence title) {
        // Null clears the text and skips span copying. Otherwise every StyleSpan on the current
        // text is spread over the whole new text, so bold on any part of the old text makes all of
        // the new text bold.
        if (title == null) {
            setText(null);
            return;
        }
        SpannedString span = (SpannedString) getText();
        StyleSpan[] ss = span.getSpans(0, span.length(), StyleSpan.class);
        SpannableString spannableString = new SpannableString(title);
        for (StyleSpan tempSS : ss) {
            spannableString.setSpan(tempSS, 0, spannableString.length(), 0);
        }
        setText(spannableString);
    }

    public void setDefaultText(Spanned text) {
        if (!textLocked) {
            defaultText = text;
            setText(text);
        }
    }

    public void setDefaultTextAndRefresh(String text, int appMode) {
        // defaultText is assigned before the lock check in setDefaultText, so while textLocked is
        // set the unstyled text changes but the shown text does not. Styling with appMode runs
        // either way.
        defaultText = text;
        setDefaultText(text);
        StyleApplier.applyStyle(this, appMode);
    }

    public void setStringText(String string) {
        if (string == null) {
            // Null becomes an empty string through one recursive call, so setStyledText always
            // receives a SpannedString.
            setStringText("");
        } else {
            setStyledText(new SpannedString(string));
        }
    }

    public void setTypeFaceFromSettings(Typeface tf) {
        typefaceLocked = true;
        super.setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (!typefaceLocked) {
            super.setTypeface(tf);
        }
    }

    @Override
    public boolean isPressed() {
        return textState == 1 || super.isPressed();
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    @Override
    public String getStyleId() {
        return styleId;
    }

    @Override
    public void setColours(List<Integer> normalColours, List<Integer> pressColours) {
        this.normalColours = normalColours;
        this.pressColours = pressColours;
    }

    @Override
    public DrawableHolder getDrawableHolder() {
        return drawableHolder;
    }

    @Override
    public void setDrawableHolder(DrawableHolder drawableHolder) {
        this.drawableHolder = drawableHolder;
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

    @Override
    public String getDefaultStyleId() {
        return "";
    }

    @Override
    public boolean isPaddingLocked() {
        return false;
    }

    public boolean isTextAlignmentEnabled() {
        return textAlignmentEnabled;
    }

    public void setIsTextAlignmentEnabled(boolean isTextAlignmentEnabled) {
        this.textAlignmentEnabled = isTextAlignmentEnabled;
    }

    @Override
    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
        // Padding is applied once, on the first stroke whose normal width is above -1; later
        // strokes are only stored. A null stroke stops the extra passes in onDraw.
        if (!strokeApplied && stroke != null && stroke.getNormalWidth() > -1) {
            StyleApplier.applyStrokePadding(this, stroke);
            strokeApplied = true;
        }
    }

    @Override
    public void setTextColor(int color) {
        // Ignored while textColorLocked is set.
        if (!textColorLocked) {
            super.setTextColor(color);
        }
    }

    @Override
    public void setPaddingLocked(int l, int t, int r, int b) {
        // super.setPadding skips the override's guard, so these values apply; every later
        // setPadding call is then dropped.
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
    public CharSequence getUnstyledText() {
        return defaultText;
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

    @Override
    public void setRoundedCorner(RoundedCorner roundedCorner) {
        this.roundedCorner = roundedCorner;
    }

}
