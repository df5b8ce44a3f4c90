/*
 * Decodes images from a content Uri or an external storage file in two passes. The first pass
 * reads only the dimensions. sampleSize turns those into a power-of-two reduction, so the
 * full-size pixels are never held in memory. fit then scales the decoded bitmap exactly into the
 * box and recycles the larger copy. A static table maps barcode format codes to names.
 */
package com.solbetor.finder.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads photos (picked from the gallery or taken by the camera) scaled down to fit a size, and
 * names scanned barcode formats for the server.
 */
public final class BitmapLoader {

    /**
     * Barcode format codes (as the barcode scanner reports them; 200 = typed in by hand) to the
     * type names sent with a scanned code.
     */
    public static final SparseArray<String> BARCODE_FORMATS = new SparseArray<String>();

    static {
        BARCODE_FORMATS.put(1, "CODE_128");
        BARCODE_FORMATS.put(2, "CODE_39");
        BARCODE_FORMATS.put(4, "CODE_93");
        BARCODE_FORMATS.put(8, "CODABAR");
        BARCODE_FORMATS.put(16, "DATA_MATRIX");
        BARCODE_FORMATS.put(32, "EAN_13");
        BARCODE_FORMATS.put(64, "EAN_8");
        BARCODE_FORMATS.put(128, "ITF");
        BARCODE_FORMATS.put(256, "QR_CODE");
        BARCODE_FORMATS.put(512, "UPC_A");
        BARCODE_FORMATS.put(1024, "UPC_E");
        BARCODE_FORMATS.put(2048, "PDF417");
        BARCODE_FORMATS.put(4096, "AZTEC");
        // 200 is not a power of two, so it can't collide with a scanner format code.
        BARCODE_FORMATS.put(200, "MANUAL");
    }

    private BitmapLoader() {
    }

    /**
     * The image the intent's data points at, fitted into width x height; null when it can't be read.
     */
    public static Bitmap loadFromIntent(Intent data, int width, int height, Context context) {
        // Both a null intent and an intent without data give null.
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // With inJustDecodeBounds the decode returns no bitmap and only fills outWidth and
            // outHeight.
            bounds.inJustDecodeBounds = true;
            decode(context, uri, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Fresh options, because inJustDecodeBounds must be off for the real decode.
            options.inSampleSize = sampleSize(bounds, width, height);
            return fit(decode(context, uri, options), width, height);
        } catch (IOException e) {
            // Covers the Uri not opening, for example a missing file, which the content resolver
            // reports as an IOException.
            Logger.logErrorDetail("BitmapLoader", "Couldn't read picked image", e);
            return null;
        }
    }

    /**
     * The named file in external storage, fitted into width x height; null when it can't be read.
     */
    public static Bitmap loadFromExternalStorage(String fileName, int width, int height) {
        String path = new File(Environment.getExternalStorageDirectory(), fileName).getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A missing or unreadable file leaves the bitmap null, and fit passes null through.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds, width, height);
        return fit(BitmapFactory.decodeFile(path, options), width, height);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // The resolver can hand back null instead of throwing; the caller then gets a null bitmap.
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed on every path, including when decodeStream throws.
            in.close();
        }
    }

    /** The largest power of two that still leaves the image at least width x height. */
    private static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sample = 1;
        if (width > 0 && height > 0) {
            // Example for a 4000x3000 image into 1000x1000: sample 2 leaves 2000x1500, which fits,
            // so it doubles to 2. At 4 the height would be 750, below 1000, so the loop stops and
            // returns 2.
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }

    /** Scales the bitmap down, keeping its shape, until it fits width x height. */
    private static Bitmap fit(Bitmap bitmap, int width, int height) {
        // A width or height of 0 or less means no limit, so the bitmap comes back untouched, as it
        // does when it already fits.
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        // The smaller ratio wins, so both sides fit and the aspect ratio is kept. For 2000x1500
        // into 1000x1000 it takes min(0.5, 0.667) = 0.5, giving 1000x750.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return the same object, and recycling it then would destroy the
        // result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
