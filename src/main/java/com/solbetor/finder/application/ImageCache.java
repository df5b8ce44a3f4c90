/*
 * Keeps decoded bitmaps in an in-memory map by string key and in PNG files under the cache
 * directory, and tracks which contexts use each bitmap. A read checks a stored stamp against the
 * current style count, then tries memory, then disk, copying a disk hit back to memory on a new
 * thread and registering the caller's context. Writes go to memory and disk on helper threads that
 * also record the stamp and the context. Releasing a context removes it from every bitmap's list,
 * and bitmaps left with no context are recycled.
 */
package com.solbetor.finder.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.FileUtils;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StreamUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.cache.CacheUtils;
import android.support.v4.util.ArrayMap;
import com.solbetor.finder.settings.cache.SettingsCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements a basic image cache. Images are stored in memory and
 * on the device. Once an image is no longer in use (by any contexts), it will
 * be removed from memory.
 */
public class ImageCache {
	private GBApplication app;
	public static final Bitmap.Config defaultConfig = null;
	/**
	 * Maps each bitmap to the contexts that hold it; an empty list marks it for recycling by
	 * recycleUnused.
	 */
	private final ArrayMap<Bitmap, List<Context>> contextsByBitmap;
	/**
	 * Memory tier keyed by the caller's string key; access is synchronized on this map because
	 * helper threads write to it.
	 */
	private final ArrayMap<String, Bitmap> bitmapsByKey;

	public ImageCache() {
		app = GBApplication.getInstance();
		contextsByBitmap = new ArrayMap<Bitmap, List<Context>>();
		bitmapsByKey = new ArrayMap<String, Bitmap>();
	}

	public Bitmap getBitmap(String key, Context c) {
		return getBitmapWithConfig(key, ImageCache.defaultConfig, c);
	}

	public Bitmap getBitmapWithConfig(String key, Bitmap.Config preferredConfig, Context context) {
		Bitmap image = null;
		// Lookup runs only when the stored stamp is -1000 or at least the current style count;
		// e.g. stamp 4 with count 5 skips both tiers and returns null.
		if (isExpired(key)) {
			image = getFromMemory(key);
			if (image != null && image.isRecycled()) {
				synchronized (bitmapsByKey) {
					bitmapsByKey.remove(key);
				}
			}
			if (BitmapUtils.isUsable(image)) {
				registerContext(image, context);
			} else {
				// A memory miss falls back to the encoded file on disk, decoded with the preferred
				// config.
				image = loadFromDisk(key, preferredConfig);
				if (BitmapUtils.isUsable(image)) {
					saveBitmapAsync(key, image); // move to memory so it's
													// faster next time.
					registerContext(image, context);
				} else {
					image = null;
				}
			}
		}
		return image;
	}

	public Bitmap getResourceBitmap(int resource, Context c) {
		return getResourceBitmapWithConfig(resource, ImageCache.defaultConfig, c);
	}

	public Bitmap getResourceBitmapWithConfig(int resource, Bitmap.Config preferredConfig, Context context) {
		// Resources are cached under their id as a decimal string, so id 42 uses key "42".
		Bitmap bmp = getBitmap(Integer.toString(resource), context);
		if (!BitmapUtils.isUsable(bmp)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			if (preferredConfig != null) {
				options.inPreferredConfig = preferredConfig;
			}
			bmp = BitmapFactory.decodeResource(this.app.getResources(), resource, options);
			String sKey = String.valueOf(resource);
			saveBitmapAsync(sKey, bmp);
			// Records the untimed stamp -1000 for this key rather than the current style count.
			this.recordTimestamp(sKey, false, context);
			registerContext(bmp, context);
		} else {
			registerContext(bmp, context);
		}
		return bmp;
	}

	public BitmapDrawable getDrawable(String key, Context context) {
		return getDrawableWithConfig(key, ImageCache.defaultConfig, context);
	}

	public BitmapDrawable getDrawableWithConfig(String key, Bitmap.Config preferredConfig, Context context) {
		BitmapDrawable bd = null;
		Bitmap bm = getBitmapWithConfig(key, preferredConfig, context);
		if (BitmapUtils.isUsable(bm)) {
			try {
				bd = new BitmapDrawable(app.getResources(), bm);
			} catch (Exception ex) {
				bd = null;
			}
		}
		return bd;
	}

	public BitmapDrawable getResourceDrawable(int resource, Context context) {
		return getResourceDrawableWithConfig(resource, ImageCache.defaultConfig, context);
	}

	public BitmapDrawable getResourceDrawableWithConfig(int resource, Bitmap.Config preferredConfig, Context context) {
		BitmapDrawable bd = null;
		Bitmap bm = getResourceBitmapWithConfig(resource, preferredConfig, context);
		if (BitmapUtils.isUsable(bm)) {
			try {
				registerContext(bm, context);
				bd = new BitmapDrawable(app.getResources(), bm);
			} catch (Exception ex) {
				bd = null;
			}
		}
		return bd;
	}

	public void saveBitmapAsync(String key, Bitmap bitmap) {
		// Each call starts a new thread whose only work is putInMemory, so the memory entry
		// appears later, not on return.
		Thread t = new Thread(new PutBitmapTask(this, key, bitmap));
		t.start();
	}

	public void putInMemory(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			synchronized (bitmapsByKey) {
				bitmapsByKey.put(key, bitmap);
			}
		}
	}

	public void cacheBitmap(Bitmap bitmap, String url, boolean recordTimestamp, Context context, boolean saveToMemoryOnly) {
		if (BitmapUtils.isUsable(bitmap) && !StringUtils2.isEmpty(url) && context != null) {
			saveBitmapAsync(url, bitmap);
			// The disk name and stamp key are the encoded url, while the memory key is the raw
			// url.
			String fileName = CacheUtils.encodePath(url);
			Thread t = new SaveBitmapThread(this, saveToMemoryOnly, bitmap, fileName, context, recordTimestamp);
			// With saveToMemoryOnly true the disk write happens here on the calling thread,
			// recycling unused bitmaps first, and the thread skips its own write; otherwise the
			// thread writes it.
			if (saveToMemoryOnly) {
				saveToDisk(bitmap, url, context, true);
			}
			t.start();
		}
	}

	public void saveBitmapInBackground(Bitmap bitmap, String url, Context context) {
		if (BitmapUtils.isUsable(bitmap) && !StringUtils2.isEmpty(url) && context != null) {
			Thread t = new StoreBitmapThread(this, url, bitmap, context);
			t.start();
		}
	}

	public int getStyleCount() {
		int count = 0;
		SettingsCache sessionStore = app.getSessionStore();
		// The sum of both session store versions is the stamp that timed entries store; versions 3
		// and 2 give 5.
		count += sessionStore.getVersion("Styles");
		count += sessionStore.getVersion("SlideStyles");
		return count;
	}

	public synchronized void unregisterContext(Bitmap image, Context context) {
		synchronized (contextsByBitmap) {
		// For a bitmap without an entry this yields a fresh empty list, so the removal does
		// nothing.
		List<Context> contexts = getContextList(image);
		int ix = contexts.indexOf(context);
		if (ix > -1) {
			contexts.remove(ix);
		}
		}
	}

	public synchronized void releaseContext(Context context) {
		synchronized (contextsByBitmap) {
		for (int ix = 0; ix < contextsByBitmap.size(); ix++) {
			// Java monitors are reentrant, so this nested synchronized call reacquires the locks
			// this thread already holds.
			unregisterContext(contextsByBitmap.keyAt(ix), context);
		}
		}
		this.recycleUnused();
	}

	public static void clearDiskCache(Context c) {
		File folder = CacheUtils.getCacheDirectory(c);
		if (folder.exists()) {
			try {
				// Deletes the whole cache folder; errors are logged, not thrown.
				FileUtils.deleteQuietly(folder);
			}
			catch (Exception ex) {
				Logger.logErrorDetail("ImageCache", "Couldn't clear cache directory", ex);
			}
		}
	}

	private synchronized void recycleUnused() {
		synchronized (contextsByBitmap) {
		for (int ix = 0; ix < contextsByBitmap.size(); ix++) {
			if (ListUtils2.isEmptyList(contextsByBitmap.valueAt(ix))) {
				Bitmap currBitmap = contextsByBitmap.keyAt(ix);
				synchronized (bitmapsByKey) {
					bitmapsByKey.remove(currBitmap);
				}
				// Recycled only once no context lists it; the entry then leaves the context map.
				BitmapUtils.recycleIfValid(currBitmap);
				contextsByBitmap.removeAt(ix);
				ix--;
				if (ix < 0) {
					ix = 0;
				}

			}
		}
		}
	}

	private Bitmap getFromMemory(String key) {
		Bitmap bm;
		synchronized (bitmapsByKey) {
			bm = bitmapsByKey.get(key);
		}
		if (!BitmapUtils.isUsable(bm)) {
			bm = null;
		}
		return bm;
	}

	private Bitmap loadFromDisk(String key, Bitmap.Config preferredConfig) {
		Bitmap answer = null;
		String fileName = CacheUtils.getCacheFilePath(app, CacheUtils.encodePath(key));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		if (preferredConfig != null) {
			options.inPreferredConfig = preferredConfig;
		}

		// Decoding is tried only if the file exists; BitmapFactory returns null when it cannot
		// decode the file.
		if (new File(fileName).exists()) {
			answer = BitmapFactory.decodeFile(fileName, options);
		}
		return answer;
	}

	public List<String> listCachedFiles(String key) {
		return FileUtils.listFilesContaining(CacheUtils.getCacheDirectory(app), key);
	}

	private boolean isExpired(String key) {
		AppSettings settings = new AppSettings(app);
		int savedTStamp = settings.getStyleFor(CacheUtils.encodePath(key));
		// Stamp -1000 marks an untimed entry; a timed one passes while its stamp is at least the
		// current style count.
		return savedTStamp == -1000 || savedTStamp >= getStyleCount();
	}

	public void registerContext(Bitmap image, Context context) {
		if (BitmapUtils.isUsable(image) && context != null) {
			synchronized (contextsByBitmap) {
				List<Context> contexts = getContextList(image);
				if (!contexts.contains(context)) {
					// put is needed because getContextList hands back a fresh list, not yet in the
					// map, for an unseen bitmap.
					contexts.add(context);
					contextsByBitmap.put(image, contexts);
				}
			}
		}
	}

	private List<Context> getContextList(Bitmap bmp) {
		List<Context> answer = contextsByBitmap.get(bmp);
		if (answer == null) {
			answer = new ArrayList<Context>();
		}
		return answer;
	}

	void recordTimestamp(String key, boolean timed, Context context) {
		AppSettings settings = new AppSettings(context);
		if (timed) {
			int count = getStyleCount();
			settings.setStyleFor(key, count);
		} else {
			settings.setStyleFor(key, -1000);
		}
	}

	@SuppressWarnings("deprecation")
	final void saveToDisk(Bitmap bitmap, String key, Context context, boolean releaseUsed) {
		if (BitmapUtils.isUsable(bitmap) && !StringUtils2.isEmpty(key) && context != null) {
			FileOutputStream fw = CacheUtils.openCacheStream(key, context);
			if (fw != null) {
				try {
					if (releaseUsed) {
						// free bitmaps no longer used by any context first
						recycleUnused();
						// If recycleUnused recycled this bitmap, nothing is written and the check
						// below fails as well.
						if (!bitmap.isRecycled()) {
							// PNG is lossless, so the quality argument 100 does not change the
							// output.
							Log.i("com.solbetor.finder", "image saved status" + bitmap.compress(Bitmap.CompressFormat.PNG, 100, fw));

							StreamUtils.closeQuietly(fw);
							return;
						}
					}
					if (!bitmap.isRecycled()) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fw);
						StreamUtils.closeQuietly(fw);
					}
				} catch (Exception ex) {
					Logger.logErrorDetail("Couldn't save bitmap", key, ex);
				}
			}
		}
	}

}
