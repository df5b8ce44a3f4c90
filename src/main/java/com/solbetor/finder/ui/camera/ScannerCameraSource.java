/*
 * start opens the camera under cameraLock, choosing the requested facing, the closest supported
 * size and frame range, and NV21 frames. It sets the rotation from the camera and display
 * orientations, then connects a FrameFeeder as the preview callback and runs it on its own thread.
 * stop ends the feeder thread before it frees the camera, and release also releases the detector.
 * The reported preview sizes are upright, while frames reach the detector unrotated with the
 * rotation attached.
 */
package com.solbetor.finder.ui.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.solbetor.finder.util.Logger;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the camera for the scanner: opens android.hardware.Camera with the builder's settings, shows
 * the preview on a surface and hands the preview frames to the detector on a detector thread. Only
 * the newest frame waits for the detector; frames arriving while it is busy replace each other.
 */
public class ScannerCameraSource {
    private final Context context;
    private final Detector<?> detector;
    private final int facing;
    private final int requestedWidth;
    private final int requestedHeight;
    private final float requestedFps;
    private final String focusMode;
    /**
     * Guards camera, feeder and feederThread, so a start and a stop on different threads don't
     * interleave.
     */
    private final Object cameraLock = new Object();
    private Camera camera;
    /**
     * This is the camera's own preview size, as delivered in frames, before rotation; the getters
     * swap it for quarter and three-quarter turns.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Quarter turns clockwise that make a preview frame upright on the screen.
     */
    private int rotation;
    private FrameFeeder feeder;
    private Thread feederThread;

    ScannerCameraSource(CameraSourceBuilder builder) {
        context = builder.context;
        detector = builder.detector;
        facing = builder.facing;
        requestedWidth = builder.requestedWidth;
        requestedHeight = builder.requestedHeight;
        requestedFps = builder.requestedFps;
        focusMode = builder.focusMode;
    }

    /**
     * Opens the camera and starts the preview on the given surface; does nothing if already started.
     */
    public void start(SurfaceHolder holder) throws IOException {
        synchronized (cameraLock) {
            if (camera != null) {
                return;
            }
            Camera opened = openCamera();
            try {
                opened.setPreviewDisplay(holder);
            } catch (IOException e) {
                // The camera is released before rethrowing, so it isn't left open while this
                // source holds no reference to it.
                opened.release();
                throw e;
            }
            camera = opened;
            feeder = new FrameFeeder();
            // The callback and the feeder thread are in place before startPreview, so the first
            // frame already has a receiver.
            camera.setPreviewCallback(feeder);
            feederThread = new Thread(feeder, "BarcodeDetector");
            feederThread.start();
            camera.startPreview();
        }
    }

    /**
     * Stops the preview and frees the camera; the detector is kept for a later start.
     */
    public void stop() {
        synchronized (cameraLock) {
            if (feeder != null) {
                feeder.finish();
                feeder = null;
            }
            if (feederThread != null) {
                // A stop run on the feeder thread itself would wait forever joining itself, so
                // that case skips the join.
                if (feederThread != Thread.currentThread()) {
                    try {
                        feederThread.join();
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored for the caller, and the camera is still
                        // released below.
                        Thread.currentThread().interrupt();
                    }
                }
                feederThread = null;
            }
            if (camera != null) {
                // The callback is removed first so that no further frame reaches the finished
                // feeder.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Stops the camera and releases the detector; the source can't be started again.
     */
    public void release() {
        stop();
        // Called after stop, whose join means the feeder thread has ended, unless release runs on
        // that thread.
        detector.release();
    }

    /**
     * Width of the upright preview (after rotation), 0 before the first start.
     */
    public int getPreviewWidth() {
        // Example: a 1024x768 preview with rotation 1 (90°) reports width 768 and height 1024.
        return rotation % 2 == 0 ? previewWidth : previewHeight;
    }

    public int getPreviewHeight() {
        return rotation % 2 == 0 ? previewHeight : previewWidth;
    }

    public int getCameraFacing() {
        return facing;
    }

    private Camera openCamera() throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera with the requested facing; -1 means that none matched.
        int cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        Camera opened;
        if (cameraId >= 0) {
            opened = Camera.open(cameraId);
        } else if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            // Camera.open() picks the first back camera when the list gives none.
            opened = Camera.open();
            // info describes no matching camera here, so facing is set to make the rotation math
            // below take the back-camera branch.
            info.facing = facing;
        } else {
            opened = null;
        }
        if (opened == null) {
            throw new IOException("No camera facing " + facing);
        }

        Camera.Parameters parameters = opened.getParameters();
        // A null list or no sizes leaves the camera's own preview size; the same holds for the
        // frame range below.
        Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusMode != null && focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        opened.setParameters(parameters);
        // Read back from the camera, which may not apply the size exactly as asked; this is the
        // size of the frames the feeder receives.
        Camera.Size actual = opened.getParameters().getPreviewSize();
        previewWidth = actual != null ? actual.width : requestedWidth;
        previewHeight = actual != null ? actual.height : requestedHeight;

        int displayDegrees = displayRotationDegrees();
        int frameAngle;
        int displayAngle;
        // Example: a front camera mounted at 270° on an unrotated display gives frameAngle 270,
        // rotation 3 and displayAngle 90. A back camera mounted at 90° gives frameAngle 90,
        // rotation 1 and displayAngle 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            frameAngle = (info.orientation + displayDegrees) % 360;
            // the front preview is mirrored, so the screen turns it the other way
            displayAngle = (360 - frameAngle) % 360;
        } else {
            frameAngle = (info.orientation - displayDegrees + 360) % 360;
            displayAngle = frameAngle;
        }
        // Both orientations are multiples of 90, so this is a value from 0 to 3.
        rotation = frameAngle / 90;
        opened.setDisplayOrientation(displayAngle);
        return opened;
    }

    private int displayRotationDegrees() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Scores the sum of the width and height gaps. For 1024x768, 1280x720 scores 304
                // and 960x720 scores 112, so 960x720 wins; on a tie the earlier size is kept.
                int diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    private int[] closestFpsRange(List<int[]> ranges) {
        // camera ranges are in frames per 1000 seconds
        int target = (int) (requestedFps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (ranges != null) {
            for (int[] range : ranges) {
                // Scores both ends of each range: 30 fps gives a target of 30000, so [30000,
                // 30000] scores 0 and [15000, 30000] scores 15000.
                int diff = Math.abs(target - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                        + Math.abs(target - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                if (diff < bestDiff) {
                    best = range;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    /**
     * Takes preview frames from the camera and runs the detector on the newest one.
     */
    private class FrameFeeder implements Runnable, Camera.PreviewCallback {
        private final Object frameLock = new Object();
        private boolean active = true;
        /**
         * Null when no frame waits; the detector loop takes the frame and sets this back to null.
         */
        private byte[] pending;
        /**
         * Counts only the frames handed to the detector, so dropped frames leave no gap in the
         * ids.
         */
        private int frameId;

        @Override
        public void onPreviewFrame(byte[] data, Camera source) {
            synchronized (frameLock) {
                pending = data;
                frameLock.notifyAll();
            }
        }

        void finish() {
            synchronized (frameLock) {
                active = false;
                // Any waiting frame is dropped, so run returns instead of detecting it.
                pending = null;
                frameLock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                byte[] data;
                synchronized (frameLock) {
                    // The loop re-checks after each wake-up, since notifyAll also wakes it for
                    // finish and wait can return early.
                    while (active && pending == null) {
                        try {
                            frameLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!active) {
                        return;
                    }
                    data = pending;
                    pending = null;
                }
                // Detection runs outside frameLock, so onPreviewFrame can store a newer frame
                // meanwhile without blocking the camera callback.
                try {
                    Frame frame = new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), previewWidth, previewHeight, ImageFormat.NV21)
                            .setId(frameId++)
                            .setTimestampMillis(SystemClock.elapsedRealtime())
                            .setRotation(rotation)
                            .build();
                    detector.receiveFrame(frame);
                } catch (RuntimeException e) {
                    Logger.logException("ScannerCameraSource", e);
                }
            }
        }
    }
}
