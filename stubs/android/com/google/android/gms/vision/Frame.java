// Stand-in for Google Play services vision's Frame: one camera image (NV21 bytes or a bitmap) with
// its size, id, time and the rotation that makes it upright.
package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import java.nio.ByteBuffer;

public class Frame {
    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 1;
    public static final int ROTATION_180 = 2;
    public static final int ROTATION_270 = 3;

    public static class Metadata {
        private int width;
        private int height;
        private int id;
        private long timestampMillis;
        private int rotation;
        private int format = -1;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public long getTimestampMillis() {
            return timestampMillis;
        }

        /** Quarter turns clockwise that make the image upright, ROTATION_0 to ROTATION_270. */
        public int getRotation() {
            return rotation;
        }

        public int getFormat() {
            return format;
        }
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            if (format != ImageFormat.NV21 && format != ImageFormat.YV12 && format != ImageFormat.NV16) {
                throw new IllegalArgumentException("Unsupported image format: " + format);
            }
            // Null data fails here with a NullPointerException, while the Play services Builder
            // rejects null data with an IllegalArgumentException.
            if (data.capacity() < width * height) {
                throw new IllegalArgumentException("Invalid image data size.");
            }
            frame.data = data;
            frame.bitmap = null;
            frame.metadata.width = width;
            frame.metadata.height = height;
            frame.metadata.format = format;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            frame.data = null;
            frame.metadata.width = bitmap.getWidth();
            frame.metadata.height = bitmap.getHeight();
            frame.metadata.format = -1;
            return this;
        }

        public Builder setId(int id) {
            frame.metadata.id = id;
            return this;
        }

        public Builder setTimestampMillis(long timestampMillis) {
            frame.metadata.timestampMillis = timestampMillis;
            return this;
        }

        public Builder setRotation(int rotation) {
            frame.metadata.rotation = rotation;
            return this;
        }

        public Frame build() {
            if (frame.data == null && frame.bitmap == null) {
                throw new IllegalStateException("Missing image data.  Call either setBitmap or setImageData to specify the image");
            }
            return frame;
        }
    }

    private final Metadata metadata = new Metadata();
    private ByteBuffer data;
    private Bitmap bitmap;

    private Frame() {
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /** The luminance plane (the first width x height bytes of the YUV data), or null for a bitmap frame. */
    public ByteBuffer getGrayscaleImageData() {
        // A bitmap frame gives null here, while Play services converts the bitmap to grayscale
        // bytes and returns those.
        return data;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
