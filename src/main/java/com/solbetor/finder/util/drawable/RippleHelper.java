package com.solbetor.finder.util.drawable;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.View;

import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.solbetor.finder.ui.components.RoundedCornerDrawable;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.Arrays;

/**
 * Builds ripple drawables and attaches hotspot tracking for Lollipop and later.
 */
public final class RippleHelper {
	/**
	 * Creates a drawable for ripple-based (material) touch responses.
	 *
	 * @param styledView Styled view info.
	 * @param corner     Corner info (if any).
	 * @return A drawable.
	 */
	@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
	public static Drawable createRippleDrawable(final StyledView styledView, final RoundedCorner corner) {
		// The pressed colour serves both as the ripple colour and as the mask fill, which fixes
		// the ripple's rounded bounds.
		final ColorStateList colors = ColorStateList.valueOf(styledView.getBackgroundColor().getPressed());
		final RoundedCornerDrawable content = new RoundedCornerDrawable(styledView.getBackgroundColor().getNormal(), corner);
		final Drawable mask = createRoundedBackground(styledView.getBackgroundColor().getPressed(), corner);

		return new RippleDrawable(colors, content, mask);
	}

	/**
	 * Attaches a touch hotspot listener to a view.
	 *
	 * @param view View to add hotspots.
	 */
	public static void attachHotspotListener(final View view) {
		if (view != null) {
			view.setOnTouchListener(new HotspotTouchListener(view));
		}
	}

	/**
	 * Creates a rounded shape drawable.
	 *
	 * @param color  Color.
	 * @param corner Corner info.
	 * @return A drawable.
	 */
	private static Drawable createRoundedBackground(final int color, final RoundedCorner corner) {
		final int radius;

		// A null corner gives square corners.
		if (corner == null) {
			radius = 0;
		} else {
			radius = StyleViewHelper.dpToPx(corner.getRadius());
		}

		// RoundRectShape takes eight values, an x and y radius for each corner; all zero gives a
		// plain rectangle.
		final float[] radii = new float[8];

		if (radius > 0) {
			Arrays.fill(radii, radius);
		}

		final RoundRectShape shape = new RoundRectShape(radii, null, null);
		final ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.getPaint().setColor(color);
		return drawable;
	}
}
