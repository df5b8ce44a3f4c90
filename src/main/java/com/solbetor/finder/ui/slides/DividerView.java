/*
 * Hosts at most one TiledDividerView child inside a LinearLayout and keeps it told how much space
 * it may fill. When this view measures, it passes the width and height from the measure specs to
 * the child. When it lays out, it passes its own width and its parent's height. It also holds the
 * style data the StyledView2 interface asks for (style id, brand, colours, drawable holder), so
 * StyleApplier can style it and each child it adds with the same brand.
 */
package com.solbetor.finder.ui.slides;

import BradeVik.StyleApplier;
import BradeVik.interfaces.StyledView2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.ui.TiledDividerView;

import drawables.DrawableHolder;

import java.util.List;

/**
 * Divider view that hosts a single tiled divider child and passes it the
 * available size.
 */

public class DividerView extends LinearLayout implements StyledView2 {
	protected String styleId;
	/**
	 * Brand passed to StyleApplier for this view and for each child it adds. A brand of -1 at
	 * construction is replaced by the configured style version.
	 */
	protected int brand;
	protected Paint paint;
	protected int referenceDrawable;
	private DrawableHolder drawableHolder;
	private List<Integer> normalColours;
	private List<Integer> pressColours;
	private List<Drawable> stackedDrawables;
	private List<int[]> drawableStateSetList;
	private com.solbetor.finder.entities.styledviewdata.StateColor backgroundColour;
	/**
	 * Stored by the constructor and setDirection; within this class only getDirection reads it.
	 */
	private int direction;
	/**
	 * Set only by the two-argument addView when it accepts a TiledDividerView. While it is null,
	 * size notifications are dropped.
	 */
	private TiledDividerView childView;

	public DividerView(String styleId, Integer brand, Context context,
			int direction) {
		super(context);
		// A brand of -1 means the app's current style version, so a caller passing -1 never has -1
		// stored.
		if (brand == -1) {
			brand = GBApplication.getInstance().getFeatureConfig()
					.getStyleVersion();
		}
		this.styleId = styleId;
		this.brand = brand;
		init(context, direction);
	}

	private void init(Context context, int direction) {
		paint = new Paint();
		this.direction = direction;

	}

	@Override
	public String getStyleId() {
		return styleId;
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		StyleApplier.applyStyle(child, brand);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// Only TiledDividerView children are accepted. Any existing child is removed first, so
		// there is at most one. Any other view type returns without being added, styled or
		// remembered.
		if (child instanceof TiledDividerView) {
			if (this.getChildCount() > 0)
				this.removeAllViews();
			super.addView(child, params);
		} else
			return;
		childView = (TiledDividerView) child;
		StyleApplier.applyStyle(child, brand);
	}

	public void setNewID(String newId) {

		StyleApplier.applyStyleRecursive(this, brand);
	}

	@Override
	public void setBackgroundDrawable(Drawable wd) {
		// Plain background drawables are ignored once normal colours have been set, so the
		// colour-based background stays in place. setCreatedBackground skips this check.
		if (normalColours == null || normalColours.size() == 0) {
			super.setBackgroundDrawable(wd);
		}
	}

	public void setID(String styleId) {
		this.styleId = styleId;
	}

	@Override
	public void setCreatedBackground(Drawable d) {
		super.setBackgroundDrawable(d);
		// A LinearLayout skips its own drawing by default, so drawing is switched back on for the
		// created background.
		setWillNotDraw(false);
	}

	@Override
	public void setBackgroundColor(int backgroundColour) {
		// Don't override any background applied via a StyledDrawable
		if (this.getBackground() == null) {
			super.setBackgroundColor(backgroundColour);
		}
	}

	/**
	 * Set the normal colours and pressed colours the background should display.
	 *
	 * @param normal
	 *            the normal
	 * @param pressed
	 *            the pressed
	 */
	@Override
	public void setColours(List<Integer> normal, List<Integer> pressed) {

		normalColours = normal;
		pressColours = pressed;
	}

	@Override
	public DrawableHolder getDrawableHolder() {
		return drawableHolder;
	}

	@Override
	public void setDrawableHolder(DrawableHolder holder) {
		drawableHolder = holder;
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
		return this.getStyleId();
	}

	/**
	 * Padding lock requests do nothing, and isPaddingLocked always reports false.
	 */
	@Override
	public void setPaddingLocked(int left, int top, int right, int bottom) {

	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {

	}

	/**
	 * Applies padding directly, bypassing the no-op setPadding override.
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void applyPadding(int left, int top, int right, int bottom) {

		super.setPadding(left, top, right, bottom);
	}

	@Override
	public void setBackgroundColor(StateColor backgroundColour) {
		this.backgroundColour = backgroundColour;

	}

	public StateColor getBackgroundColour() {
		return backgroundColour;

	}

	@Override
	public boolean isPaddingLocked() {
		return false;
	}

	@Override
	public void setRoundedCorner(RoundedCorner roundedCorner) {

	}

	@Override
	public void setBorder(Border border) {

	}

	public void setReferenceDrawable(int reference) {
		referenceDrawable = reference;
	}

	public int getBrand() {
		return brand;
	}

	public void setBrand(int brand) {
		this.brand = brand;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
		// Layout reports this view's width together with the parent's height rather than its own.
		// The parent is cast to View for this.
		notifyLayoutSize(this.getWidth(), ((View) this.getParent()).getHeight());
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes come straight from the measure specs, whatever their mode, and reach the child
		// before super.onMeasure measures it. Example: a 300 EXACTLY width spec and a 40 AT_MOST
		// height spec pass 300 and 40.
		notifyLayoutSize(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
	}
	
	private void notifyLayoutSize (int w, int h) {
		if (childView != null) {
			childView.setAvailableSize(w, h);
		}
	}


}
