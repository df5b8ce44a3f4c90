// Stand-in for Google Play services vision's BarcodeDetector: decodes a frame (NV21 luminance or a
// bitmap) with ZXing, after turning it upright by the frame's rotation. Each code found is keyed by
// the hash of its value, so the same code keeps its id from frame to frame. The detector is
// operational when the Play services app, which carries the real detector, is on the device.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class BarcodeDetector extends Detector<Barcode> {

    private static final Map<BarcodeFormat, Integer> FORMATS = new HashMap<BarcodeFormat, Integer>();

    static {
        FORMATS.put(BarcodeFormat.CODE_128, Barcode.CODE_128);
        FORMATS.put(BarcodeFormat.CODE_39, Barcode.CODE_39);
        FORMATS.put(BarcodeFormat.CODE_93, Barcode.CODE_93);
        FORMATS.put(BarcodeFormat.CODABAR, Barcode.CODABAR);
        FORMATS.put(BarcodeFormat.DATA_MATRIX, Barcode.DATA_MATRIX);
        FORMATS.put(BarcodeFormat.EAN_13, Barcode.EAN_13);
        FORMATS.put(BarcodeFormat.EAN_8, Barcode.EAN_8);
        FORMATS.put(BarcodeFormat.ITF, Barcode.ITF);
        FORMATS.put(BarcodeFormat.QR_CODE, Barcode.QR_CODE);
        FORMATS.put(BarcodeFormat.UPC_A, Barcode.UPC_A);
        FORMATS.put(BarcodeFormat.UPC_E, Barcode.UPC_E);
        FORMATS.put(BarcodeFormat.PDF_417, Barcode.PDF417);
        FORMATS.put(BarcodeFormat.AZTEC, Barcode.AZTEC);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This Builder has no setBarcodeFormats, so every format in FORMATS is always tried, while
         * the Play services Builder can limit the formats.
         */
        public BarcodeDetector build() {
            return new BarcodeDetector(context);
        }
    }

    private final Context context;

    private BarcodeDetector(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean isOperational() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<Barcode>();
        LuminanceSource source = uprightLuminance(frame);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return found;
        }
        for (Result result : results) {
            Integer format = FORMATS.get(result.getBarcodeFormat());
            if (format == null) {
                continue;
            }
            ResultPoint[] resultPoints = result.getResultPoints();
            Point[] corners = new Point[resultPoints == null ? 0 : resultPoints.length];
            for (int i = 0; i < corners.length; i++) {
                corners[i] = new Point(Math.round(resultPoints[i].getX()), Math.round(resultPoints[i].getY()));
            }
            // displayValue is always the raw text here, while Play services may give a shorter,
            // user-facing form of the value.
            found.put(result.getText().hashCode(), new Barcode(format, result.getText(), result.getText(), corners));
        }
        return found;
    }

    private static LuminanceSource uprightLuminance(Frame frame) {
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        byte[] luminance;
        Bitmap bitmap = frame.getBitmap();
        if (bitmap != null) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            luminance = new RGBLuminanceSource(width, height, pixels).getMatrix();
        } else {
            ByteBuffer data = frame.getGrayscaleImageData();
            luminance = new byte[width * height];
            ByteBuffer copy = data.duplicate();
            copy.rewind();
            copy.get(luminance);
        }
        for (int turn = 0; turn < (frame.getMetadata().getRotation() & 3); turn++) {
            luminance = rotateClockwise(luminance, width, height);
            int swap = width;
            width = height;
            height = swap;
        }
        return new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
    }

    private static byte[] rotateClockwise(byte[] source, int width, int height) {
        byte[] rotated = new byte[source.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + (height - 1 - y)] = source[y * width + x];
            }
        }
        return rotated;
    }
}
