/*
 * Loads image drawables by URL with a bitmap cache in front. loadDrawable first looks in the cache
 * under a key built from the URL plus the optional image key. On a miss it downloads the image,
 * stores the new bitmap through the service helper without saving it to disk, and falls back to
 * BitmapUtils' placeholder when nothing could be loaded. A download tries a resource-stream decode
 * twice before one plain stream decode.
 */
package com.solbetor.finder.util.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StreamUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.cache.CacheUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helps to load drawables.
 */
public abstract class ImageLoader {
	public static Drawable loadDrawable(final String urlString, final String imageKeyNullable, final Context context) {
		Drawable drawable;

		// A blank URL or a null context skips the cache and the network and yields a placeholder.
		if (!StringUtils2.isEmpty(urlString) && context != null) {
			drawable = getCachedDrawable(imageKeyNullable, urlString, context);

			if (drawable == null) {
				final Drawable drawableFetched = fetchDrawable(urlString, imageKeyNullable, context);
				if (drawableFetched != null) {
					/* cache the freshly fetched drawable */
					cacheDrawable((BitmapDrawable) drawableFetched, imageKeyNullable, urlString, context, false);
				}

				// A failed fetch is not cached and is replaced by the result of
				// BitmapUtils.orPlaceholder.
				drawable = BitmapUtils.orPlaceholder(drawableFetched);
			}
		} else {
			drawable = BitmapUtils.createPlaceholder();
		}

		return drawable;
	}

	public static void cacheDrawable(final BitmapDrawable drawable, final String imageKeyNullable, final String urlString, final Context context, final boolean saveToDisk) {
		if (drawable != null) {
			// This key must be built exactly as in getCachedDrawable, or cached bitmaps are never
			// found again; a null image key is appended as the text "null".
			final String imageKeyFinal = CacheUtils.buildCacheKey(urlString + imageKeyNullable);
			final Bitmap bitmap = drawable.getBitmap();
			if (bitmap != null) {
				GBApplication.getInstance().getServiceHelper().cacheBitmap(bitmap, imageKeyFinal, false, context, saveToDisk);
			}
		}
	}

	private static Drawable fetchDrawable(final String urlFinal, final String imageKey, final Context context) {
		int i = 0;
		Drawable drawable = null;
		// These values pick the decoder in decodeByType, where only 2 means a plain stream decode
		// and any other value means a resource-stream decode.
		final int webIcon = 1;
		final int streamIcon = 2;

		/*
		 * Tries up to 2 times to load the drawable as a resource, then falls back to a plain stream decode.
		 */
		while ((drawable == null) && (i <= 1)) {
			drawable = downloadDrawable(imageKey, urlFinal, webIcon, context);
			i++;
		}

		// The plain stream decode may give any Drawable type, so it is converted to the
		// BitmapDrawable type that loadDrawable casts to when caching.
		if (drawable == null) {
			final Drawable streamed = downloadDrawable(imageKey, urlFinal, streamIcon, context);
			drawable = BitmapUtils.toBitmapDrawable(streamed, context);
		}

		return drawable;
	}

	public static Drawable getCachedDrawable(final String imageKey, final String urlString, final Context context) {
		final String imageKeyFinal = CacheUtils.buildCacheKey(urlString + imageKey);
		final Bitmap bm = GBApplication.getInstance().getServiceHelper().getBitmap(imageKeyFinal, context);
        return bm == null ? null : new BitmapDrawable(context.getResources(), bm);
	}

	private static Drawable downloadDrawable(final String name, final String urlString, final int httpiconType, final Context context) {
		InputStream is = null;
		Drawable d = null;

		// Each attempt opens a fresh connection; a malformed URL, an I/O error or a null pointer
		// is logged and gives null.
		try {
			is = (InputStream) new URL(urlString).getContent();

			d = decodeByType(is, name, httpiconType, context.getResources());

			StreamUtils.closeQuietly(is);

		} catch (final MalformedURLException ex) {
			Logger.logError("MalformedURLException", urlString);
		} catch (final IOException ex) {
			Logger.logError("IOException", ex.getMessage());
		} catch (final NullPointerException ex) {
			Logger.logError("NullPointerException", ex.getMessage());
		}

		return d;
	}

	private static Drawable decodeByType(final InputStream is, final String name, final int httpiconType, final Resources resources) {
		final Drawable d;

		switch (httpiconType) {
			case 2:
				d = createFromStream(is, name);
				break;
			default:
				d = createFromResource(is, name, resources);
				break;
		}

		return d;
	}

	private static Drawable createFromResource(final InputStream is, final String name, final Resources resources) {
		return Drawable.createFromResourceStream(resources, null, is, name);
	}

	private static Drawable createFromStream(final InputStream is, final String name) {
		return Drawable.createFromStream(is, name);
	}
}
