/*
 * Builds button backgrounds and icon selectors. An icon selector pairs a pressed and a normal
 * image, loaded either by parallel downloads on worker threads that pass results back through
 * one-element arrays, or straight from an ImageCache with no download. Backgrounds are a ripple
 * from RippleHelper when the API check passes, otherwise a state list of RoundedCornerDrawable.
 */
package com.solbetor.finder.util.drawable;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.solbetor.finder.application.ImageCache;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.solbetor.finder.ui.LayeredButton;
import com.solbetor.finder.ui.components.RoundedCornerDrawable;
import com.solbetor.finder.util.AppUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.cache.CacheUtils;

public class ButtonDrawables {
	/**
	 * Blocks the calling thread until both loads finish; both threads start before either is
	 * joined, so the two downloads overlap. A blank URL gives no thread, its slot stays null and
	 * that state is left out of the selector.
	 */
	public static StateListDrawable createIconStateList(final WebViewDescription info, final Activity parent) {
		final StateListDrawable states = new StateListDrawable();
		final Drawable[] pressed = new Drawable[1];
		final Drawable[] normal = new Drawable[1];

		final Thread pressedThread = createLoaderThread(info.getIconImageUrls().getPressed(), pressed, parent);
		final Thread normalThread = createLoaderThread(info.getIconImageUrls().getNormal(), normal, parent);
		startThread(pressedThread);
		startThread(normalThread);
		awaitThread(pressedThread);
		awaitThread(normalThread);

		// Pressed is added before the wildcard because a StateListDrawable uses the first entry
		// that matches; in the other order the wildcard would always win.
		addStateIfPresent(pressed[0], LayeredButton.pressedStateSet, states);
		addStateIfPresent(normal[0], StateSet.WILD_CARD, states);

		return states;
	}

	/**
	 * Reads only cached bitmaps: returns null unless info is present, both URLs are non-empty and
	 * both images are already in the cache.
	 */
	public static StateListDrawable createIconStateListFromUrls(final WebViewDescription info, final ImageCache imageCache, final Context context) {
		StateListDrawable selector = null;

		if (info != null) {
			final String iconUrlNormal = info.getIconImageUrls().getNormal();
			final String iconUrlPressed = info.getIconImageUrls().getPressed();

			if (!StringUtils2.isEmpty(iconUrlNormal) && !StringUtils2.isEmpty(iconUrlPressed)) {
				final BitmapDrawable iconNormal = imageCache.getDrawable(CacheUtils.buildCacheKey(iconUrlNormal), context);
				final BitmapDrawable iconPressed = imageCache.getDrawable(CacheUtils.buildCacheKey(iconUrlPressed), context);

				if (iconNormal != null && iconPressed != null) {
					selector = new StateListDrawable();
					selector.addState(LayeredButton.pressedStateSet, iconPressed);
					selector.addState(StateSet.WILD_CARD, iconNormal);
				}
			}
		}

		return selector;
	}

	public static Drawable createButtonDrawable(final StyledView view, final RoundedCorner corner) {
		return (AppUtils.isApi20OrHigher())
				? RippleHelper.createRippleDrawable(view, corner)
				: createPressedStateList(view, corner);
	}

	/**
	 * Creates a drawable load thread.
	 *
	 * @param url     Image URL.
	 * @param holder  Array to catch results.
	 * @param context Parent context.
	 * @return A thread, or null if the URL is empty or there is no context.
	 */
	private static Thread createLoaderThread(final String url, final Drawable[] holder, final Activity context) {
		Thread thread = null;

		if (!StringUtils2.isEmpty(url) && context != null) {
			// The task writes its result into holder[0], which the caller reads after join.
			thread = new Thread(new DrawableLoadTask(holder, url, context));
		}

		return thread;
	}

	private static void addStateIfPresent(final Drawable drawable, final int[] states, final StateListDrawable holder) {
		if (drawable != null) {
			try {
				holder.addState(states, drawable);
			} catch (NullPointerException e) {
				// ignored
			}
		}
	}

	private static void startThread(final Thread thread) {
		if (thread != null) {
			thread.start();
		}
	}

	private static void awaitThread(final Thread thread) {
		if (thread != null) {
			try {
				// An interrupt is swallowed, so the caller may go on before the load finishes and
				// then find a null slot.
				thread.join();
			} catch (InterruptedException ex) {
				// ignored
			}
		}
	}

	/**
	 * Pressed, focused and selected use the pressed colour, and the wildcard comes last as the fallback.
	 */
	private static StateListDrawable createPressedStateList(final StyledView styledView, final RoundedCorner corner) {
		final StateListDrawable backgroundDrawable = new StateListDrawable();
		backgroundDrawable.addState(new int[] {android.R.attr.state_pressed}, new RoundedCornerDrawable(styledView.getBackgroundColor().getPressed(), corner));
		backgroundDrawable.addState(new int[] {android.R.attr.state_focused}, new RoundedCornerDrawable(styledView.getBackgroundColor().getPressed(), corner));
		backgroundDrawable.addState(new int[] {android.R.attr.state_selected}, new RoundedCornerDrawable(styledView.getBackgroundColor().getPressed(), corner));
		backgroundDrawable.addState(StateSet.WILD_CARD, new RoundedCornerDrawable(styledView.getBackgroundColor().getNormal(), corner));

		return backgroundDrawable;
	}
}
