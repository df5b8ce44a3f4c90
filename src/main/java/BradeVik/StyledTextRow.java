/*
 * A TableRow that stores the style state StyleApplier pushes into it (style id, colour lists,
 * drawable holder, border, rounded corner) and styles each child added through the overridden
 * addView methods. On every draw, onDraw passes the pressed or focused state down to child text
 * views, and dispatchDraw paints the border before the children. A background built by
 * setCreatedBackground replaces any other, while setBackgroundDrawable and setBackgroundColor take
 * effect only in the narrower cases they check. After setPaddingLocked, ordinary setPadding calls
 * are ignored.
 */
package BradeVik;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.util.ListUtils2;

import BradeVik.interfaces.StyledView2;
import BradeVik.styles.BorderRenderer;
import drawables.DrawableHolder;

import java.util.List;

public class StyledTextRow extends TableRow implements StyledView2{
	protected Paint paint;
	protected float density;
	private List<Drawable> stackedDrawables;
	private List<int[]> drawableStateSetList;
	private List<Integer> normalColours;
	private List<Integer> pressColours;
	private StateColor backgroundColour;
	private Border border;
	private RoundedCorner roundedCorner;
	private String styleId;

	private int defaultStyleIndex;
	private DrawableHolder drawableHolder;
	private boolean paddingLocked;

	public StyledTextRow(String styleId, Context context) {
		// Passing -1 tells the other constructor to use the configured style version.
		this(styleId,  Integer.valueOf(-1), context);
	}

	public StyledTextRow(String styleId, Integer defaultStyleIndex, Context context) {
		super(context);
		// The version is resolved once, at construction, and is then used for every child added
		// later.
		if (defaultStyleIndex.intValue() == -1){
			defaultStyleIndex = Integer.valueOf(GBApplication.getInstance().getFeatureConfig().getStyleVersion());
		}
		this.styleId = styleId;
		this.defaultStyleIndex = defaultStyleIndex.intValue();
		setVariables(context);
	}


	private void setVariables(Context context){
		paint = new Paint();
		// The display density is kept so that dispatchDraw can scale border widths.
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		// Each child is styled immediately after it is attached, using the row's style version.
		StyleApplier.applyStyle(child, defaultStyleIndex);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		StyleApplier.applyStyle(child, defaultStyleIndex);
	}

	/**
	 * setCreatedBackground calls the superclass directly, so it bypasses this check.
	 */
	@Override
	public void setBackgroundDrawable(Drawable d) {
		// The created background is kept unless no usable colours are set
		if (normalColours == null || normalColours.isEmpty() || ListUtils2.allZero(normalColours)){
			super.setBackgroundDrawable(d);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// A focused row counts as pressed, so state 1 is pushed to the children; otherwise state 0
		// is pushed.
		boolean isPressed = isPressed() || isFocused();
		setTextState(isPressed ? 1 : 0);
		super.onDraw(canvas);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The border is drawn before the children, so the children are painted over it.
		BorderRenderer.drawBorder(border, this, canvas, paint, density, roundedCorner);
		super.dispatchDraw(canvas);
	}

	/**
	 * Nested StyledLinearLayout and StyledRelativeLayout children forward the state to their own
	 * children.
	 */
	public void setTextState(int state) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof StyledTextView) {
				StyledTextView tv = (StyledTextView) getChildAt(i);

				if (this.isPressed()) {
					tv.textState = state;
				} else if (this.isFocused()) {
					tv.textState = state;
				} else {
					tv.textState = state;
				}
			} else if (v instanceof StyledLinearLayout) {
				((StyledLinearLayout) v).setTextState(state);
			} else if ( v instanceof StyledRelativeLayout ){
				((StyledRelativeLayout) v).setTextState(state);
			}
		}
	}

	@Override
	public void setCreatedBackground(Drawable background) {
		super.setBackgroundDrawable(background);
		// ViewGroups skip onDraw by default. Clearing that flag keeps onDraw, and with it
		// setTextState, running.
		setWillNotDraw(false);
	}

	@Override
	public void setBackgroundColor(int color) {
		// The colour applies only when no background exists yet, so it never replaces a created
		// background.
		if (this.getBackground() == null){
			super.setBackgroundColor(color);
		}
	}

	@Override
	public void setColours(List<Integer> normalColours,
			List<Integer> pressColours) {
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
	public String getDefaultStyleId() {
		// An empty default id means findStyle's fallback lookup uses "".
		return "";
	}
	
	@Override
	public boolean isPaddingLocked(){
		// Always false, so applyStyle with sizing false does not take its recursive branch for
		// this row.
		return false;
	}

	@Override
	public void setPaddingLocked(int left, int top, int right, int bottom) {
		// The flag is never cleared, so every later setPadding call on this row does nothing.
		paddingLocked = true;
		super.setPadding(left, top, right, bottom);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		if (!paddingLocked){
			super.setPadding(left, top, right, bottom);
		}
	}

	@Override
	public void setBackgroundColor(StateColor color){
		// Only stores the StateColor; the drawn background is not changed.
		backgroundColour = color;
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
