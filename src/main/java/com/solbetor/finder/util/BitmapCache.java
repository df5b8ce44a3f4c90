/*
 * Loads bitmaps by URL. It keeps an in-memory map of weak references keyed by an MD5 hex of a
 * caller key, and it can also decode a cache-directory file named with that hash when the file
 * exists. loadBitmap turns the caller key into a settings key and reads the URL previously
 * recorded for it. fetchBitmap compares that URL with the new one to choose memory, file or
 * download, then records the new URL. One shared instance holds the map.
 */
package com.solbetor.finder.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solbetor.finder.AppSettings;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class BitmapCache {
	private static BitmapCache instance = null;
	// temporary memory cachemap

	private HashMap<String, WeakReference<Bitmap>> memoryCache = new HashMap<String, WeakReference<Bitmap>>();

	/**
	 * Guards every read and write of memoryCache. getInstance uses the class monitor instead.
	 */
	final private java.lang.Object lock = new Object();

	private BitmapCache() {
		memoryCache = new HashMap<String, WeakReference<Bitmap>>();
	}

	/**
	 * Gives the MD5 digest read as a signed BigInteger in hex, so the key may start with a minus
	 * sign and has no leading zeros. If MD5 is unavailable, the raw key is used instead.
	 */
	private String hashKey(String url) {
		try {
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5"); //$NON-NLS-1$
			digest.update(url.getBytes());
			BigInteger hashInt = new BigInteger(digest.digest());
			return hashInt.toString(16);
		} catch (NoSuchAlgorithmException e) {
			return url;
		}
	}

	/**
	 * Returns null for a missing key, a cleared reference or a recycled bitmap, and removes the
	 * entry in the last two cases so dead keys do not stay in the map.
	 */
	private Bitmap getCachedBitmap(String hashKey) {
		synchronized (lock) {
			if (memoryCache.containsKey(hashKey)) {
				WeakReference<Bitmap> bitRef = memoryCache.get(hashKey);
				if (bitRef != null) {
					Bitmap bitmap = bitRef.get();
					// let the WeakReference take over and manage the 'live'
					// cache
					if (bitmap == null || bitmap.isRecycled()) {
						memoryCache.remove(hashKey);
						return null;
					}
					return bitmap;
				}
			}
			return null;
		}
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * Looks in memory only when urlString equals previousUrl. On a miss, it deletes the cache file
	 * when the URL changed or there is no previous URL, then decodes the remaining file or
	 * downloads from urlString. The decoded result, even null, is put in memory under the hash,
	 * and the URL is recorded under generatedKey.
	 */
	public Bitmap fetchBitmap(String previousUrl, String urlString,
			String generatedKey, Context context) {

		AppSettings settings = new AppSettings(context);

		Bitmap returnBitmap = null;

		try {
			String hashKey = null;
			if (previousUrl != null) {
				if (urlString.equals(previousUrl)) {
					// the URL is unchanged, so the cached bitmap can be used if present
					hashKey = hashKey(generatedKey);
					returnBitmap = getCachedBitmap(hashKey);
				}
			}
			if (returnBitmap == null) {
				// not in memory: load it from the cache file or from the URL

				File cacheDir = context.getCacheDir();
				hashKey = hashKey(generatedKey);
				File cacheFile = new File(cacheDir, hashKey);
				boolean fileDeleted = false;
				// For example, with previousUrl null the file is deleted and the bitmap is
				// downloaded. With previousUrl equal to urlString and the file present, the file
				// is decoded with no network access.
				if (previousUrl == null || !urlString.equals(previousUrl))
					fileDeleted = cacheFile.delete();
				InputStream inputStream = null;
				try {
				if (previousUrl != null) {
					if (!fileDeleted && cacheFile.exists()) {
						returnBitmap = BitmapFactory.decodeFile(cacheFile
								.getAbsolutePath());
					} else {
						URL url = new URL(urlString);
						URLConnection connection = url
								.openConnection();
						inputStream = connection.getInputStream();
						returnBitmap = StyleViewHelper.decodeStream(
								context.getResources(), inputStream);

					}
				} else {
					URL url = new URL(urlString);
					URLConnection connection = url
							.openConnection();
					inputStream = connection.getInputStream();
					returnBitmap = StyleViewHelper.decodeStream(
							context.getResources(), inputStream);
				}
				} finally {
					// Closes the download stream whether decoding succeeded or threw. The file
					// path opens no stream here.
					if (inputStream != null) {
						inputStream.close();
					}
				}
				synchronized (lock) {
					memoryCache.put(hashKey(generatedKey),
							new WeakReference<Bitmap>(returnBitmap));
				}
				settings.setRawString(generatedKey, urlString);
			}
		} catch (RuntimeException e) {
			// only checked exceptions are logged; runtime ones reach the caller
			throw e;
		} catch (Exception e) {
			Logger.logErrorDetail(this.getClass().getName(), e.getMessage(), e);
		}
		return returnBitmap;
	}

	/**
	 * Appends "_bitmap" to the caller key, so "logo" becomes "logo_bitmap". When the key is null
	 * it does no lookup and returns null.
	 */
	public Bitmap loadBitmap(String urlString, String generatedKey,
			BitmapOptions options, Context context) {

		Bitmap returnBitmap = null;

		AppSettings settings = new AppSettings(context);

		if (generatedKey != null) {
			// build the settings key of the bitmap path
			String finalKey = generatedKey + "_bitmap"; //$NON-NLS-1$

			String previousURL = settings.getBitmapPath(finalKey);

			returnBitmap = fetchBitmap(previousURL, urlString, finalKey,
					context);
		}
		return returnBitmap;
	}
}
