/*
 * Rotates a view about the Y axis from one angle to another around a fixed pivot, while moving it
 * along the camera's Z axis. With reverse set, the Z offset grows from 0 to depth over the run.
 * Without it, the offset shrinks from depth to 0. The Camera is created in initialize, which the
 * animation framework calls before applying any frame.
 */
package com.solbetor.finder.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean reverse;

    private Camera camera;

    public FlipAnimation(float fromDegrees, float toDegrees,
                               float pivotX, float pivotY,
                               float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height,
                           int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float time, Transformation t) {
        // Linear interpolation: from 0 to 90 degrees at time 0.5 gives 45.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * time);
        float pivotX = this.pivotX;
        float pivotY = this.pivotY;

        Camera camera = this.camera;
        Matrix matrix = t.getMatrix();

        // Saving and restoring around the changes keeps each frame from building on the last one's
        // camera state.
        camera.save();

        // With depth 300 at time 0.25, reverse gives a Z offset of 75 and forward gives 225.
        if (reverse) {
            camera.translate(0, 0, depth * time);
        } else {
            camera.translate(0, 0, depth * (1.0f - time));
        }

        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin before the rotation and back after makes the view turn
        // about (pivotX, pivotY) instead of its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
