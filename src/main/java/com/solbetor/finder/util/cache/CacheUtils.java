/*
 * Manages the app's file cache. A version stamp in AppSettings records the app version code the
 * cache was last cleared for, and clearCache wipes the cache directory and the ImageCache disk
 * cache before it writes the current version. Keys built here become file names under the
 * directory that getCacheDirectory picks, and openCacheStream creates that directory on demand
 * before writing.
 */
package com.solbetor.finder.util.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.application.ImageCache;
import com.solbetor.finder.util.AppUtils;
import com.solbetor.finder.util.FileUtils;
import com.solbetor.finder.util.StringUtils;
import com.solbetor.finder.util.StringUtils2;

import java.io.File;
import java.io.FileOutputStream;

public class CacheUtils {
	/**
	 * Are there potentially old files to delete.
	 *
	 * @param settings application settings.
	 * @return true when the applications meta data version # does not match what is already in cache.
	 */
	public static boolean isCacheStale(final AppSettings settings) {
		final int currentVersion = getCurrentVersion();
		// Any difference in version code counts as stale, in either direction.
		return settings.getCacheCheck() != currentVersion;
	}

	private static int getCurrentVersion() {
		return AppUtils.getVersionCode(GBApplication.getInstance());
	}

	public static void clearCache(final Context context, final AppSettings settings) {
		final File dir = getCacheDirectory(context);
		if (dir.exists()) {
			FileUtils.deleteQuietly(dir);
		}

		ImageCache.clearDiskCache(context);
		// The stamp is written only after both deletions, so the cache stays marked stale until a
		// clear has run.
		updateVersion(settings);
	}

	/**
	 * Should be used after clean.
	 *
	 * @param settings application settings.
	 */
	public static void updateVersion(final AppSettings settings) {
		settings.setCacheCheck(getCurrentVersion());
	}

	public static String buildCacheKey(String cacheString) {
		// A null or empty string is returned unchanged, with no prefix.
		if (!StringUtils2.isEmpty(cacheString)) {
			final AppSettings appSettings = new AppSettings(GBApplication.getInstance());
			// The key names a file in the cache directory, so characters a file name can't hold
			// (path separators, ':', '?', ...) are replaced.
			cacheString = cacheString.replaceAll("[^A-Za-z0-9._-]", "_");
			cacheString = StringUtils.stripPattern(cacheString);
			cacheString = cacheString.replace(" ", "");
			cacheString = appSettings.getImageCacheKeyPrefix() + cacheString;
		}

		return cacheString;
	}

	public static String encodePath(String urlString) {
		String string = "";

		if (!StringUtils2.isEmpty(urlString)) {
			urlString = StringUtils.stripPattern(urlString);
			string = urlString;
		}

		return string;
	}

	public static String getCacheFilePath(final Context c, String urlString) {

		if (!StringUtils2.isEmpty(urlString)) {
			// Directory and name are joined with '/'; an empty name gives an empty string rather
			// than the directory path.
			urlString = getCacheDirectory(c) + "/" + urlString;
		} else {
			urlString = "";
		}

		return urlString;
	}

	public static File getCacheDirectory(final Context context) {
		final File cacheDirectory;

		if (FileUtils.isExternalStorageMounted()) {

			// With external storage mounted the cache is Android/data/<package> on external
			// storage, otherwise the app's internal cache directory, so the location can change
			// between calls.
			cacheDirectory = new File(Environment.getExternalStorageDirectory(), "Android/data/" +
					context.getApplicationContext().getPackageName());
		} else {
			cacheDirectory = context.getApplicationContext().getCacheDir();
		}

		return cacheDirectory;
	}

	public static FileOutputStream openCacheStream(final String name, final Context context) {
		FileOutputStream fos = null;
		final File directory = getCacheDirectory(context);

		if (!directory.exists()) {
			directory.mkdirs();
		}

		try {
			final File file = resolveFile(directory, name);
			// A failure is logged and null is returned; a stream that is returned is not closed
			// here, so the caller must close it.
			fos = new FileOutputStream(file);
		} catch (Exception ex) {
			Log.e("com.solbetor.finder", ex.getMessage(), ex);
		}

		return fos;
	}

	private static File resolveFile(File directory, String name) {
		return new File(directory, name);
	}
}
