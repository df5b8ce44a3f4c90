package com.solbetor.finder.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public abstract class DrawableUtils {
	
	/**
	 * Layers two drawables on top of one another and generates a bitmap from
	 * the result.
	 * 
	 * @param bottom
	 *            Drawable that will be on the bottom.
	 * @param top
	 *            Drawable that will lie on top of the original.
	 * @param r
	 *            Android's resources provider.
	 * @return Combined drawable as a bitmap drawable.
	 */
	public static BitmapDrawable combineToBitmap(final Drawable bottom, final Drawable top, final Resources r) {
		final LayerDrawable stacked = layerDrawables(bottom, top);
		return drawableToBitmap(stacked, r);
	}
	
	/**
	 * Merges two drawables together.
	 * 
	 * @param bottom
	 * @param top
	 * @return Merged Drawables as a layered drawable.
	 */
	public static LayerDrawable layerDrawables(final Drawable bottom, final Drawable top) {
		// A top drawable with no intrinsic size is replaced by an empty placeholder, so the layer
		// always has a valid top.
		final Drawable newTop = BitmapUtils.orPlaceholder(top);

		LayerDrawable merged;
		if (bottom == null) {
			merged = (LayerDrawable) new LayerDrawable(new Drawable[] { newTop });
		} else {
			// Resets the bottom drawable's alpha, mutating the caller's instance, which may be
			// shared.
			bottom.setAlpha(255);
			merged = (LayerDrawable) new LayerDrawable(new Drawable[] { bottom, newTop });
		}
		return merged;
	}
	
	/**
	 * Converts a drawable into a bitmap drawable.
	 * 
	 * @param drawable
	 * @param r
	 *            Android's resources provider.
	 * @return A bitmap drawable of the supplied drawable.
	 */
	public static BitmapDrawable drawableToBitmap(final Drawable drawable, final Resources r) {
		// Fails when either intrinsic dimension is 0 or -1, because createBitmap needs positive
		// sizes.
		final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return new BitmapDrawable(r, bitmap);
	}
}
