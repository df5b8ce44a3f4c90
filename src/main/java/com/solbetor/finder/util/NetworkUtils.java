/*
 * Checks connectivity through ConnectivityManager. It also loads a bitmap from the application
 * image cache first, falls back to BitmapCache, and then stores the result in the image cache.
 */
package com.solbetor.finder.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.application.ImageCache;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class NetworkUtils {
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Checks the active network first. If that is absent or not connected, it tries each
		// network info index from 0 up to the length of getAllNetworkInfo.
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			for (int i = 0; i < cm.getAllNetworkInfo().length; i++) {
				if (cm.getNetworkInfo(i) != null && cm.getNetworkInfo(i).isConnected()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Any exception raised by the check is logged and reported as not connected.
	 */
	public static boolean isConnectedSafely(Context context) {
		boolean isConnected = false;

		try {
			isConnected = isNetworkConnected(context);
		} catch (Exception e) {
			Logger.logError("TAG", "Couldn't check connection");
		}

		return isConnected ? true : false;
	}
	
	/**
	 * Returns null on a malformed URL or any NullPointerException. The URL object is built only to
	 * validate the string before BitmapCache runs, and the loaded result is passed to cacheBitmap
	 * even when it is null.
	 */
	public static Bitmap loadCachedBitmap(String imageURL, String imageName, Context context){
		Bitmap returnVal;
		try {
			ImageCache imageCache = GBApplication.getInstance().getServiceHelper();
			returnVal = imageCache.getBitmap(imageURL, context);
			if (BitmapUtils.isUsable(returnVal)) {
				return returnVal;
			} else {
				// Not in the image cache yet: validate the URL and load it
				// through BitmapCache
				@SuppressWarnings("unused")
				URL url = new URL(imageURL);
				BitmapCache bitmapCache = BitmapCache.getInstance();
				returnVal = bitmapCache.loadBitmap(imageURL,
						imageName, null, context);
				imageCache.cacheBitmap(returnVal, imageURL, false, context, false);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (NullPointerException e){
			e.printStackTrace();
			return null;
		}
		return returnVal;
	}
}
