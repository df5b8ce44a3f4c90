/*
 * Thread that loads one reel image from its URL through the cached bitmap loader, with the cache
 * key built from the slot index, and stores it in that slot of the shared array. If the result is
 * null or zero width, it shows an error toast and finishes the screen.
 */
package com.solbetor.finder.screens.games.spinandwin;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.util.NetworkUtils;

class ReelImageLoader extends Thread {

	final SpinAndWinGameScreen screen;
	final Bitmap[] bitmaps;
	final int index;
	final String imageUrl;

	ReelImageLoader(SpinAndWinGameScreen screen, Bitmap[] bitmaps, int index, String imageUrl) {
		this.screen = screen;
		this.bitmaps = bitmaps;
		this.index = index;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		bitmaps[index] = NetworkUtils.loadCachedBitmap(imageUrl, "reelimage_" + index, screen.activity);

		if (bitmaps[index] == null || bitmaps[index].getWidth() == 0) {
			ToastHelper.showLabel(screen.activity, "Error loading prizes.", Toast.LENGTH_LONG, true);
			screen.finish();
		}
	}

}
