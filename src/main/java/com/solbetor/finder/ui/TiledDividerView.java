/*
 * Sizes a divider view so its background, a state-list tile built from a divider bitmap and
 * StyledDivider colours, fits a whole number of times along the available length. Callers set the
 * divider with setDivider, then give the space with setAvailableSize, which stores positive sizes
 * and runs updateLayout. That picks horizontal or vertical tiling, builds the tile, trims the
 * view's layout and measured size to a multiple of the tile length and installs the drawable.
 * Nothing happens until the divider has at least one colour.
 */
package com.solbetor.finder.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.finder.entities.styledviewdata.StyledDivider;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.MathUtils;
import com.solbetor.finder.util.StyleViewHelper;
import BradeVik.styles.DividerHelper;

public class TiledDividerView extends View {
	private boolean horizontal;
	private int dividerSize;
	private int divider;
	private StyledDivider styledDivider;

	private int tileWidth;
	private int tileHeight;
	private int availableWidth;
	/**
	 * Space given by the caller: zero until a positive value arrives, and a zero length keeps that
	 * direction from being tiled.
	 */
	private int availableHeight;

	public TiledDividerView(Context context, boolean horizontal) {
		super(context);
		this.horizontal = true;
		this.tileWidth = 0;
		this.tileHeight = 0;
		this.availableHeight = 0;
		this.availableWidth = 0;
		this.horizontal = horizontal;
		setEnabled(true);
		// The view takes its drawable state from its parent, so the state-list tile follows the
		// parent's states.
		setDuplicateParentStateEnabled(true);
	}

	/**
	 * Only stores the values; nothing is laid out until setAvailableSize is called.
	 */
	public void setDivider(int divider, StyledDivider styledDivider, int size) {
		this.divider = divider;
		this.styledDivider = styledDivider;
		this.dividerSize = size;
	}

	/**
	 * Tile size is clamped to at least 1, then to the available space, and the bitmap is recycled
	 * once the drawable is built. Example: an intrinsic width of 0 with 50 available gives
	 * tileWidth 1; an intrinsic width of 80 with 50 available gives 50.
	 */
	private StateListDrawable createTile(int width) {
		Bitmap b = StyleViewHelper.loadImage(this.divider, getContext());
		StateListDrawable drawable = DividerHelper.createDividerDrawable(b, this.styledDivider, this.horizontal, width, getContext());
		this.tileWidth = drawable.getIntrinsicWidth();
		this.tileHeight = drawable.getIntrinsicHeight();
		this.tileWidth = MathUtils.max(this.tileWidth, 1);
		this.tileHeight = MathUtils.max(this.tileHeight, 1);
		this.tileWidth = MathUtils.min(this.tileWidth, this.availableWidth);
		this.tileHeight = MathUtils.min(this.tileHeight, this.availableHeight);
		BitmapUtils.recycleIfValid(b);
		return drawable;
	}

	private void updateLayout() {
		// A horizontal divider with a width tiles horizontally. Otherwise any divider with a
		// height tiles vertically, and with neither, nothing changes.
		if (this.horizontal && this.availableWidth > 0) {
			tileHorizontally();
		} else if (this.availableHeight > 0) {
			tileVertically();
		}
	}

	private void setTileDrawable(StateListDrawable drawable) {
		setBackgroundDrawable(drawable);
		applyTileStyle(this, this.horizontal);
	}

	private void tileHorizontally() {
		if (hasColours()) {
			int width = getMaxTileSizeHorizontal();
			StateListDrawable drawable = createTile(width);
			// Round the length down to a whole number of tiles
			int x = (this.availableWidth / this.tileWidth) * this.tileWidth;
			// tileWidth is at least 1 here because availableWidth is positive. Example: 105 pixels
			// with a 10-pixel tile gives a width of 100; the height is the tile's intrinsic
			// height.
			applyDimensions(x, drawable.getIntrinsicHeight());
			setTileDrawable(drawable);
		}
	}

	private void tileVertically() {
		if (hasColours()) {
			int width = getMaxTileSize();
			StateListDrawable drawable = createTile(width);
			// Round the length down to a whole number of tiles
			int y = (this.availableHeight / this.tileHeight) * this.tileHeight;
			applyVerticalDimensions(drawable.getIntrinsicWidth(), y);
			setTileDrawable(drawable);
		}
	}

	/**
	 * A line style value of 1 takes the solid-line size; any other style caps the configured size
	 * at the available width.
	 */
	private int getMaxTileSizeHorizontal() {
		if (this.styledDivider.getLineStyle().getValue() == 1) {
			return getSolidLineMaxSize();
		}
		return Math.min(this.dividerSize, this.availableWidth);
	}

	/**
	 * For the non-solid case the configured size is capped by both available width and height.
	 */
	private int getMaxTileSize() {
		if (this.styledDivider.getLineStyle().getValue() == 1) {
			return getSolidLineMaxSize();
		}
		return Math.min(Math.min(this.dividerSize, this.availableWidth), this.availableHeight);
	}

	private int getSolidLineMaxSize() {
		return this.horizontal ? getSolidHorizontalLineMaxSize() : getSolidVerticalLineMaxSize();
	}

	private int getSolidHorizontalLineMaxSize() {
		// With no height known yet, the configured size is used as is.
		return this.availableHeight > 0 ? Math.min(this.dividerSize, this.availableHeight) : this.dividerSize;
	}

	private int getSolidVerticalLineMaxSize() {
		return this.availableWidth > 0 ? Math.min(this.dividerSize, this.availableWidth) : this.dividerSize;
	}

	private void applyTileStyle(TiledDividerView view, boolean horizontal) {
		if (horizontal) {
			StyleViewHelper.tileHorizontally(view);
		} else {
			StyleViewHelper.tileVertically(view);
		}
	}

	public void setAvailableSize(int parentWidth, int parentHeight) {
		setAvailableWidth(parentWidth);
		setAvailableHeight(parentHeight);
		updateLayout();
	}

	public int getAvailableWidth() {
		return this.availableWidth;
	}

	public void setAvailableWidth(int parentWidth) {
		if (parentWidth > 0) {
			this.availableWidth = parentWidth;
		}
	}

	public int getAvailableHeight() {
		return this.availableHeight;
	}

	public void setAvailableHeight(int parentHeight) {
		if (parentHeight > 0) {
			this.availableHeight = parentHeight;
		}
	}

	private void applyDimensions(int width, int height) {
		setLayoutSize(width, height);
		setMeasuredDimension(width, height);
	}

	/**
	 * The layout height is set to 0 while the measured height is the tile multiple less the
	 * grandparent's padding.
	 */
	private void applyVerticalDimensions(int width, int height) {
		setLayoutSize(width, 0);
		setMeasuredDimension(width, adjustForPadding(height));
	}

	private void setLayoutSize(int width, int height) {
		setLayoutWidth(width);
		setLayoutHeight(height);
	}

	/**
	 * Without layout params nothing is changed; params already at the value are left alone.
	 */
	private void setLayoutWidth(int width) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (!(params == null || params.width == width)) {
			params.width = width;
		}
	}

	private void setLayoutHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (!(params == null || params.height == height)) {
			params.height = height;
		}
	}

	private boolean hasColours() {
		return this.styledDivider != null && this.styledDivider.getColours() != null && this.styledDivider.getColours().size() > 0;
	}

	/**
	 * Only a LinearLayout grandparent counts. Example: a height of 300 with top and bottom padding
	 * of 10 each gives 280.
	 */
	private int adjustForPadding(int height) {
		if (getParent() != null && getParent().getParent() != null && (getParent().getParent() instanceof LinearLayout)) {
			LinearLayout parent = (LinearLayout) getParent().getParent();
			height -= parent.getPaddingBottom();
			height -= parent.getPaddingTop();
		}
		return height;
	}
}
