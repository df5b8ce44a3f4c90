package com.solbetor.finder.ui.slides;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Shader;

import com.solbetor.finder.util.BitmapUtils;

/**
 * Image view for local slide images.
 */
public class TiledImageView extends BradeVik.StyledImageView {

	private Shader.TileMode tileMode;

	public TiledImageView(String styleId, Context context) {
		super(styleId, context);
	}

	@Override
	public String getDefaultStyleId() {
		return this.getStyleId();
	}

	/**
	 * Allow for a drawable to be scaled down to meet the measured parent size,
	 * if the parent is set to measure it's children.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// When downscaling is needed, super.onMeasure is skipped and the scaled size is used.
		if (BitmapUtils.isDownscaleNeeded(this, widthMeasureSpec,
				heightMeasureSpec)) {
			Point rect = BitmapUtils.computeScaledSize(this, widthMeasureSpec,
					heightMeasureSpec);
			this.setMeasuredDimension(rect.x, rect.y);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	

	/**
	 * Only one tile mode is stored; this getter returns it for the X axis.
	 */
	public Shader.TileMode getTileModeX() {
		return tileMode;
	}

	public void setTileMode(Shader.TileMode tileMode) {
		this.tileMode = tileMode;
	}
}
