/*
 * Validates each setting as it is set, throwing IllegalArgumentException on a missing context or
 * detector, a non-positive size or frame rate, or an unknown facing. build passes the builder to
 * ScannerCameraSource, which copies its package-private fields.
 */
package com.solbetor.finder.ui.camera;

import android.content.Context;
import android.hardware.Camera;

import com.google.android.gms.vision.Detector;

/**
 * Collects the camera settings the scanner asks for (preview size, frame rate, facing camera, focus
 * mode) and builds the ScannerCameraSource that feeds the detector.
 */
public class CameraSourceBuilder {
    final Context context;
    final Detector<?> detector;
    /**
     * Defaults to 1024x768 at 30 fps from the back camera; when the camera opens it picks its
     * closest supported size and frame range.
     */
    int requestedWidth = 1024;
    int requestedHeight = 768;
    float requestedFps = 30.0f;
    int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Null keeps the camera's own focus mode, and a mode the camera doesn't support is also
     * ignored when the camera opens.
     */
    String focusMode;

    public CameraSourceBuilder(Context context, Detector<?> detector) {
        if (context == null || detector == null) {
            throw new IllegalArgumentException("A context and a detector are required.");
        }
        this.context = context;
        this.detector = detector;
    }

    public CameraSourceBuilder setRequestedPreviewSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
        }
        requestedWidth = width;
        requestedHeight = height;
        return this;
    }

    public CameraSourceBuilder setRequestedFps(float fps) {
        if (fps <= 0) {
            throw new IllegalArgumentException("Invalid fps: " + fps);
        }
        requestedFps = fps;
        return this;
    }

    /**
     * 0 is the back camera and 1 the front one, as in Camera.CameraInfo.
     */
    public CameraSourceBuilder setFacing(int facing) {
        if (facing != Camera.CameraInfo.CAMERA_FACING_BACK && facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            throw new IllegalArgumentException("Invalid camera: " + facing);
        }
        this.facing = facing;
        return this;
    }

    public CameraSourceBuilder setFocusMode(String focusMode) {
        this.focusMode = focusMode;
        return this;
    }

    public ScannerCameraSource build() {
        // Each call makes a new source that shares the same detector, so releasing one source
        // releases the detector for all of them.
        return new ScannerCameraSource(this);
    }
}
