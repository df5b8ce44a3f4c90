/*
 * Starting needs two things, in either order: start() records the request, and the SurfaceHolder
 * callback records that the surface exists. startIfReady runs the source only once both hold, then
 * clears the request. Layout gives the surface and every other child the same rectangle, which is
 * the upright preview scaled to cover the view and centred. This keeps the overlay's coordinates
 * lined up with the preview.
 */
package com.solbetor.finder.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.solbetor.finder.util.Logger;

import java.io.IOException;

/**
 * Shows the scanner's camera preview: holds the SurfaceView the camera draws on, starts the camera
 * source once that surface exists, and lays the surface and the overlay over each other at the
 * preview's aspect ratio, filling the view.
 */
public class CameraSourcePreview extends ViewGroup {
    private final SurfaceView surfaceView;
    private boolean startRequested;
    private boolean surfaceAvailable;
    private ScannerCameraSource cameraSource;
    private GraphicOverlay<?> overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * Starts the source now if the surface is ready, otherwise as soon as it is.
     */
    public void start(ScannerCameraSource source, GraphicOverlay<?> overlay) throws IOException {
        // A null source stops the previous source but does not release it; the reference to it is
        // then dropped.
        if (source == null) {
            stop();
        }
        cameraSource = source;
        this.overlay = overlay;
        if (cameraSource != null) {
            startRequested = true;
            // Whether this starts the camera now or later depends on surfaceAvailable; a start
            // that fails here throws its IOException to the caller.
            startIfReady();
        }
    }

    public void stop() {
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            // Cleared so that later layouts fill the view without a preview aspect ratio.
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                overlay.setCameraInfo(cameraSource.getPreviewWidth(), cameraSource.getPreviewHeight(),
                        cameraSource.getCameraFacing());
                overlay.clear();
            }
            // Cleared so the later layout passes, which also call startIfReady, don't start the
            // camera again.
            startRequested = false;
            // The preview size is known only after the start, so the children are laid out again
            // at its aspect ratio.
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int childWidth = width;
        int childHeight = height;
        if (cameraSource != null && cameraSource.getPreviewWidth() > 0 && cameraSource.getPreviewHeight() > 0) {
            // scaled to cover the whole view; the part outside is clipped
            float scale = Math.max(width / (float) cameraSource.getPreviewWidth(),
                    height / (float) cameraSource.getPreviewHeight());
            // Example: a 1080x1920 view with a 768x1024 upright preview gives scale max(1.406,
            // 1.875) = 1.875. The children are 1440x1920 at left -180, so 180 pixels are cut from
            // each side.
            childWidth = Math.round(cameraSource.getPreviewWidth() * scale);
            childHeight = Math.round(cameraSource.getPreviewHeight() * scale);
        }
        int childLeft = (width - childWidth) / 2;
        int childTop = (height - childHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
        try {
            startIfReady();
        } catch (IOException e) {
            // Layout can't throw, so a start that fails here is only logged.
            Logger.logException("CameraSourcePreview", e);
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Logger.logException("CameraSourcePreview", e);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only the flag changes; the camera source is not stopped here.
            surfaceAvailable = false;
        }
    }
}
