package localserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;

import javax.imageio.ImageIO;

/** Barcode images made with ZXing, as the Base64 PNG the app decodes (BarcodeImagePayload). */
final class Barcodes {
    private Barcodes() {
    }

    /** The barcode format named by a coupon's UPCTypeName ("upca", "ean13", ...); Code 128 otherwise. */
    static BarcodeFormat format(String typeName) {
        switch (typeName == null ? "" : typeName.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "")) {
            case "upca":
                return BarcodeFormat.UPC_A;
            case "upce":
                return BarcodeFormat.UPC_E;
            case "ean13":
                return BarcodeFormat.EAN_13;
            case "ean8":
                return BarcodeFormat.EAN_8;
            case "qr":
            case "qrcode":
                return BarcodeFormat.QR_CODE;
            default:
                return BarcodeFormat.CODE_128;
        }
    }

    /** PNG of the code at width x height pixels (each clamped to 40..4096), Base64 without line breaks. */
    static String pngBase64(String code, BarcodeFormat format, int width, int height) throws ApiException {
        width = Math.max(40, Math.min(4096, width));
        height = Math.max(40, Math.min(4096, height));
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(code, format, width, height,
                    Collections.singletonMap(EncodeHintType.MARGIN, 4));
        } catch (WriterException | IllegalArgumentException e) {
            throw new ApiException(0, "The barcode " + code + " cannot be drawn as " + format + ".");
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
