package com.solbetor.finder.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;

import com.solbetor.finder.exceptions.AppException;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;

@SuppressWarnings("deprecation")
public abstract class BitmapUtils {

	/**
	 * Decodes a bitmap resolved from the supplied path.
	 *
	 * @param path path to bitmap
	 * @return decoded bitmap, or null
	 */
	public static Bitmap decodeFromPath(final String path) {
		return BitmapFactory.decodeFile(path, new BitmapFactory.Options());
	}
	
	public static Bitmap decodeFromDescriptor(final FileDescriptor f) {
		return BitmapFactory.decodeFileDescriptor(f);
	}
	
	/**
	 * Determines whether an image view requires its drawable to be reduced in
	 * size.
	 *
	 * @param styledImageView
	 *            Image view in question.
	 * @param widthSpec
	 *            Width measured as a measurement spec.
	 * @param heightSpec
	 *            Height measured as a measurement spec.
	 * @return True if downscaling is required, false otherwise.
	 */
	@SuppressWarnings("boxing")
	public static boolean isDownscaleNeeded(final BradeVik.StyledImageView styledImageView, final int widthSpec, final int heightSpec) {
		boolean isDownscaleNeeded = false;
		if (styledImageView != null) {
			final Drawable d = styledImageView.getBackground();
			if (d != null) {
				final int w = View.MeasureSpec.getSize(widthSpec);
				final int h = View.MeasureSpec.getSize(heightSpec);
				final int dw = d.getIntrinsicWidth();
				final int dh = d.getIntrinsicHeight();
				// A spec size of zero means no constraint on that axis, so only a positive width
				// or height below the drawable's intrinsic size asks for downscaling.
				if (h >= 1 || w >= 1) {
					if ((w > 0 && w < dw) || (h > 0 && h < dh)) {
						isDownscaleNeeded = true;
					}
				}
			}
		}
		return isDownscaleNeeded;
	}
	
	/**
	 * Computes the size that a bitmap should be scaled to before when scaled
	 * for an image view.
	 *
	 * @param iv
	 *            Image view that supplies the constraint.
	 * @param widthSpec
	 *            Measure spec (width) of the image view.
	 * @param heightSpec
	 *            Measure spec (height) of the image view.
	 * @return Constraints of the image view as a point.
	 */
	@SuppressWarnings("boxing")
	public static Point computeScaledSize(final BradeVik.StyledImageView iv, final int widthSpec, final int heightSpec) {
		// Unlike isDownscaleNeeded, this dereferences iv without a null check, so callers must
		// pass a view.
		Point p = null;
		
		final Drawable d = iv.getBackground();
		final int w = View.MeasureSpec.getSize(widthSpec);
		final int h = View.MeasureSpec.getSize(heightSpec);
		if (d == null) {
			p = new Point(w, h);
		} else {
			final int dw = d.getIntrinsicWidth();
			final int dh = d.getIntrinsicHeight();
			int newWidth = w;
			int newHeight = h;
			// Width takes priority over height and the aspect ratio is kept; for example w=100
			// with a 400x200 drawable gives a ratio of 0.25 and a result of 100x50.
			if (w > 0 && w < dw) {
				// scale down by width
				final double ratio = (double) w / dw;
				newHeight = (int) Math.floor(dh * ratio);
				newWidth = (int) Math.floor(dw * ratio);
			} else if (h > 0 && h < dh) {
				// scale down by height
				final double ratio = (double) h / dh;
				newHeight = (int) Math.floor(dh * ratio);
				newWidth = (int) Math.floor(dw * ratio);
			}
			p = new Point(newWidth, newHeight);
		}
		return p;
	}
	
	/**
	 * Recycles bitmap only if it is not null and has not already been recycled.
	 *
	 * @param bitmap
	 */
	public static void recycleIfValid(final Bitmap bitmap) {
		if (isUsable(bitmap)) {
			bitmap.recycle();
		}
	}
	
	/**
	 * Checks for null and recycled bitmaps.
	 *
	 * @param b
	 * @return True if bitmap exists and is not recycled.
	 */
	public static boolean isUsable(final Bitmap b) {
		return b != null && !b.isRecycled();
	}
	
	/**
	 * Decodes and scales a bitmap.
	 *
	 * @param reqWidth
	 *            Width to scale down to.
	 * @param reqHeight
	 *            Minimum height to scale to.
	 * @param res
	 *            Resource id of the uncompressed bitmap.
	 * @param resources
	 *            Android's {@link Resources} instance.
	 * @return Resized bitmap.
	 */
	public static Bitmap decodeScaledResource(final int reqWidth, final int reqHeight, final int res, final Resources resources) {
		Bitmap decoded = null;
		Point size = getResourceSize(res, resources);
		// Sampling levels are exponents of two: 0 decodes at full size, 1 at half size, and so on.
		if (size.x == reqWidth) {
			decoded = BitmapFactory.decodeResource(resources, res);
		} else if (size.x < reqWidth) {
			try {
				decoded = decodeSampledResource(reqWidth, reqHeight, 0, res, resources);
			} catch (final OutOfMemoryError e) {
				// On out-of-memory the decode is retried once at one sampling level coarser; a
				// second failure propagates.
				System.gc();
				decoded = decodeSampledResource(reqWidth, reqHeight, 1, res, resources);
			}
		} else {
			// The height is taken from the aspect ratio but never drops below reqHeight; for
			// example 800x600 scaled to width 200 gives ratio 4 and height 150, raised to
			// reqHeight when that is larger.
			final double ratio = (double) size.x / reqWidth;
			final int targetHeight = MathUtils.max((int) (size.y / ratio), reqHeight);
			// The truncated base-2 logarithm of the ratio is used as the exponent, so ratio 4
			// samples at 2^2=4.
			final int denominator = (int) Math.floor(Math.log(ratio) / Math.log(2));
			
			try {
				decoded = decodeSampledResource(reqWidth, targetHeight, denominator, res, resources);
			} catch (final OutOfMemoryError e) {
				System.gc();
				decoded = decodeSampledResource(reqWidth, targetHeight, denominator + 1, res, resources);
			}
		}
		return decoded;
	}
	
	/**
	 * Checks whether a bitmap resource is smaller than a given width.
	 *
	 * @param barrier
	 *            Width used as the comparison value.
	 * @param res
	 *            Raw resource identifier.
	 * @param resources
	 *            Resource provider.
	 * @return True if less, otherwise false.
	 */
	public static boolean isWiderThan(final int barrier, final int res, final Resources resources) {
		// The name says "wider", but this returns true when the resource is narrower than barrier.
		final Point size = getResourceSize(res, resources);
		return size.x < barrier;
	}
	
	/**
	 * Get out the size of a given resource without fully decoding it.
	 *
	 * @param res
	 *            Raw resource identifier
	 * @param r
	 *            Resource provider
	 * @return Point representing size: (width == x, height == y)
	 */
	public static Point getResourceSize(final int res, final Resources r) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only the out-fields are filled; the decode normally returns
		// no bitmap, and the recycle call covers the case where one is returned anyway.
		options.inJustDecodeBounds = true;
		recycleIfValid(BitmapFactory.decodeResource(r, res, options));
		return new Point(options.outWidth, options.outHeight);
	}
	
	/**
	 * Decodes and resizes a bitmap resource.
	 *
	 * @param width
	 *            Target width.
	 * @param height
	 *            Target height.
	 * @param levelOfSampling
	 *            Exponent of 2 to large decode the bitmap at.
	 * @param res
	 *            Raw resource identifier.
	 * @param r
	 *            Resource provider.
	 * @return Scaled/resized bitmap.
	 */
	public static Bitmap decodeSampledResource(final int width, final int height, final int levelOfSampling, final int res, final Resources r) {
		final BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = (int) Math.pow(2, levelOfSampling);
		o.inMutable = true;
		final Bitmap bitmap = BitmapFactory.decodeResource(r, res, o);
		// The sampled bitmap is only an intermediate, so it is recycled after the scaled copy is
		// made.
		final Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
		recycleIfValid(bitmap);
		return resized;
	}
	
	/**
	 * Calculates the scaling factor required to fit a bitmap in a given area.
	 * The scale is the smaller of the two since this needs to be capped when
	 * changing screen density.
	 *
	 * @param in
	 * @param width
	 * @param height
	 * @return Scale required
	 */
	public static float getScaleFactor(final Bitmap in, final int width, final int height) {
		float scale = 1.0f;
		if (in != null) {
			// The smaller ratio is used so that both sides fit; a null bitmap gives 1.0, meaning
			// no scaling.
			scale = (float) Math.min((double) width / in.getWidth(), (double) height / in.getHeight());
		}
		return scale;
	}
	
	/**
	 * Gets the ratio of the width required divided by the needed width.
	 *
	 * @param bitmap
	 * @param width
	 *            Desired width.
	 * @return Decimal value representing the ratio.
	 */
	public static double getWidthRatio(final Bitmap bitmap, final int width) {
		return (double) width / bitmap.getWidth();
	}
	
	/**
	 * Gets the ratio of a length divided by either the longest side of the
	 * bitmap (height or width).
	 *
	 * @param bitmap
	 * @param length
	 * @return Decimal value representing the ratio.
	 */
	public static double getLongSideRatio(final Bitmap bitmap, final int length) {
		if (bitmap.getWidth() > bitmap.getHeight()) {
			return (double) length / bitmap.getWidth();
		}
		return (double) length / bitmap.getHeight();
	}
	
	/**
	 * Scales a bitmap based on the passed in mode.
	 *
	 * @param bitmap
	 * @param ratio
	 *            to scale to
	 * @param mode
	 * @return A bitmap if scaling is needed, otherwise the passed in bitmap.
	 */
	public static Bitmap scaleByMode(final Bitmap bitmap, final double ratio, final ScaleMode mode) {
		Bitmap scaledBitmap = bitmap;
		// Zero, negative and 1.0 ratios leave the bitmap untouched; a mode that does not match the
		// ratio's direction does too.
		if (!(ratio <= 0) && ratio != 1.0) {
			if (mode == ScaleMode.SCALE_DOWN && ratio < 1.0) {
				scaledBitmap = scaleBy(bitmap, ratio);
			} else if (mode == ScaleMode.SCALE_UP && ratio > 1.0) {
				scaledBitmap = scaleBy(bitmap, ratio);
			} else if (mode == ScaleMode.ALWAYS_SCALE) {
				scaledBitmap = scaleBy(bitmap, ratio);
			}
		}
		return scaledBitmap;
	}

	public static Bitmap resizeExact(final Bitmap bitmap, final int width, final int height) {
		// The input bitmap is recycled, but the intermediate mutable copy is not.
		final Bitmap mutable = bitmap.copy(bitmap.getConfig(), true);
		final Bitmap scaled = Bitmap.createScaledBitmap(mutable, width, height, true);
		recycleIfValid(bitmap);
		return scaled;
	}
	
	/**
	 * Scale a bitmap by a set ratio.
	 *
	 * @param bitmap
	 * @param ratio
	 * @return A scaled bitmap.
	 */
	private static Bitmap scaleBy(final Bitmap bitmap, final double ratio) {
		final double height = bitmap.getHeight();
		// Each side is clamped to at least 1 pixel, because createScaledBitmap rejects zero sizes.
		final int newWidth = MathUtils.max((int) (bitmap.getWidth() * ratio), 1);
		final int newHeight = MathUtils.max((int) (height * ratio), 1);
		final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		// Ownership passes to this method: the input is recycled, so callers must use only the
		// returned bitmap.
		recycleIfValid(bitmap);
		return scaled;
	}
	
	/**
	 * Rotates and scales a bitmap.
	 *
	 * @param bitmap
	 * @param rotationDegrees
	 *            Degrees to rotate the bitmap.
	 * @param scale
	 *            Factor to scale the bitmap by.
	 * @return The transformed bitmap, or the original if there is no
	 *         transformation.
	 */
	@SuppressWarnings("boxing")
	public static Bitmap rotateAndScale(final Bitmap bitmap, final int rotationDegrees, final float scale) {
		// Returning early keeps the same instance; callers can compare the result with the input
		// to tell whether the original was recycled.
		if (bitmap == null || (rotationDegrees == 0 && scale == 1.0f)) {
			return bitmap;
		}
		final Matrix matrix = new Matrix();
		matrix.postRotate(rotationDegrees);
		matrix.postScale(scale, scale);
		final Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		recycleIfValid(bitmap);
		return scaled;
	}
	
	/**
	 * Converts a bitmap to 16-bit color mode. Used to reduce memory of bitmaps
	 * that don't require any kind of transparency.
	 *
	 * @param original
	 *            Bitmap to convert.
	 * @return Bitmap in RGB565 mode.
	 */
	public static Bitmap toRgb565(final Bitmap original) {
		// A bitmap with a null config is left unchanged, as is one already in RGB_565.
		if (original != null && original.getConfig() != null && original.getConfig() != Bitmap.Config.RGB_565) {
			final Bitmap converted = original.copy(Bitmap.Config.RGB_565, true);
			recycleIfValid(original);
			return converted;
		}
		return original;
	}
	
	/**
	 * Bitmap to a Base 64 encoded JPEG as a string.
	 *
	 * @param bmp
	 * @return Base 64 encoded JPEG as a string.
	 */
	public static String encodeJpegToBase64(final Bitmap bmp) {
		String imageBody = "";
		if (bmp != null) {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG quality is 60; a null bitmap yields an empty string, not null.
			bmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			final byte[] image = baos.toByteArray();
			imageBody = Base642.encodeToString(image, false);
		}
		return imageBody;
	}
	
	/**
	 * Bitmap from base64 strings.
	 * 
	 * @param base64
	 * @return Bitmap.
	 */
	public static Bitmap decodeBase64(final String base64) {
		Bitmap bmp = null;
		// An empty or null input returns null without decoding.
		if (!StringUtils2.isEmpty(base64)) {
			final byte[] decoded = Base64.decode(base64, 0);
			bmp = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
		}
		return bmp;
	}
	
	public static Bitmap downscale(final Bitmap toScale, final double ratio) {
		Bitmap scaled = toScale;
		
		if (toScale != null) {
			final double h = toScale.getHeight();
			final double w = toScale.getWidth();
			
			// Only ratios strictly between 0 and 1 scale and recycle the input; otherwise the same
			// instance comes back.
			if (ratio > 0 && ratio < 1.0) {
				scaled = Bitmap.createScaledBitmap(toScale, (int) (w * ratio), (int) (h * ratio), true);
				recycleIfValid(toScale);
			}
		}
		return scaled;
	}
	
	public static BitmapDrawable toBitmapDrawable(final Drawable filled, final Context c) {
		BitmapDrawable bd = null;
		if (filled != null) {
			// Assumes the drawable is a BitmapDrawable, so any other type throws a
			// ClassCastException; the bitmap's density is changed in place.
			final Bitmap fit = ((BitmapDrawable) filled).getBitmap();
			fit.setDensity(DisplayMetrics.DENSITY_DEFAULT);
			bd = new BitmapDrawable(c.getResources(), fit);
		}
		return bd;
	}
	
	public static Drawable orPlaceholder(final Drawable maybeDrawable) {
		if (!hasIntrinsicSize(maybeDrawable)) {
			return createPlaceholder();
		}
		return maybeDrawable;
	}
	
	public static Drawable createPlaceholder() {
		return new ShapeDrawable(new RectShape());
	}
	
	public static boolean hasIntrinsicSize(final Drawable maybeDrawable) {
		// Treats zero-size drawables like null; a value of -1 (no intrinsic size) still counts as
		// having a size.
		return maybeDrawable != null && maybeDrawable.getIntrinsicWidth() != 0 && maybeDrawable.getIntrinsicHeight() != 0;
	}

    public static Bitmap blur(final Context context, final Bitmap src, final int radius) throws AppException {
        if (context == null || src == null) {
            throw new AppException();
        }

        Bitmap bitmap = null;
        try {
            // The blur writes into a mutable copy, and the source is recycled only once the result
            // is complete.
            bitmap = src.copy(src.getConfig(), true);
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, src, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(bitmap);
            tmpIn.destroy();
            tmpOut.destroy();
            theIntrinsic.destroy();
            rs.destroy();
            BitmapUtils.recycleIfValid(src);
        } catch (OutOfMemoryError e) {
            throw new AppException();
        }

        return bitmap;
    }
}
