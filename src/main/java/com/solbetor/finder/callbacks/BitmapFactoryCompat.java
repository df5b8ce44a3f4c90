/*
 * Groups four ways of getting a bitmap behind one interface: a blank bitmap, decoding from bytes
 * or a resource, and transforming a source bitmap with a scale matrix and target sizes.
 */
package com.solbetor.finder.callbacks;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public interface BitmapFactoryCompat {
	Bitmap createBlankBitmap(int width, int height, Bitmap.Config config, boolean hasAlpha);
	Bitmap decodeBytes(byte[] data, int offset, int length, boolean useAlpha);
	Bitmap decodeResource(Resources res, int id, boolean useAlpha);
	Bitmap transformBitmap(Bitmap source, String cacheKey, int requestWidth, int requestHeight, 
			int scaledWidth, int scaledHeight, Matrix scaleMatrix, boolean filter, boolean recycle);
}
