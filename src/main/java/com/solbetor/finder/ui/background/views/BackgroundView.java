/*
 * Draws its drawable itself in onDraw rather than as a normal view background. Each scroll offset
 * sets a shift, capped by the listener's overflow, and a 0–1 progress over the listener's offset
 * distance. Progress drives either the layer's own alpha, with a report when it fully covers, or a
 * black dimming wash. Recycled bitmaps are handed back to the listener for reloading.
 */
package com.solbetor.finder.ui.background.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.solbetor.finder.ui.background.listeners.BackgroundListener;

/**
 * A full-width background image behind a scrolling list. It moves up with the list's scroll offset
 * (no further than the image reaches below the screen); it can dim as the list scrolls, or, as an
 * overlay layer, fade in over the same distance.
 */
public class BackgroundView extends View {

    private final BackgroundListener listener;
    private Drawable image;
    private int scrollOffset;
    private boolean dynamicBrightness;
    private boolean gradualAlpha;
    /**
     * Holds the last coverage state reported, so the hidden and shown callbacks fire only when it
     * changes. It starts false, so the first event can only be hidden.
     */
    private boolean covering;

    public BackgroundView(Context context, BackgroundListener listener) {
        super(context);
        this.listener = listener;
        setWillNotDraw(false);
    }

    /**
     * The image is drawn by this view itself, scaled to its width and moved with the scroll offset.
     */
    @Override
    public void setBackground(Drawable background) {
        image = background;
        invalidate();
    }

    public void setHasDynamicBrightness(boolean dynamicBrightness) {
        this.dynamicBrightness = dynamicBrightness;
        invalidate();
    }

    public void setHasGradualAlpha(boolean gradualAlpha) {
        this.gradualAlpha = gradualAlpha;
        invalidate();
    }

    /** The list has scrolled by this many pixels (already scaled by the scroll factor). */
    public void setScrollOffset(int scrollOffset) {
        // Negative offsets are clamped to 0, so the image never moves down and progress never
        // drops below 0.
        this.scrollOffset = Math.max(scrollOffset, 0);
        invalidate();
    }

    public void redraw() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || getWidth() == 0) {
            return;
        }
        if (image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null
                && ((BitmapDrawable) image).getBitmap().isRecycled()) {
            // The bitmap was released while the screen was away: reload it and draw next time.
            listener.refreshBitmaps();
            listener.updateBackgroundViews();
            return;
        }
        int width = getWidth();
        // The height follows the image's aspect ratio at the view's width: a 1000x1500 image in a
        // 1080-wide view is 1620 tall. An image without an intrinsic size fills the view's height.
        int height = image.getIntrinsicHeight() > 0 && image.getIntrinsicWidth() > 0
                ? image.getIntrinsicHeight() * width / image.getIntrinsicWidth()
                : getHeight();
        // Example: offset 300, overflow 200 and offset distance 600 give shift 200 and progress
        // 0.5. A zero distance is treated as 1, so any positive offset gives full progress.
        int shift = Math.min(scrollOffset, Math.max(listener.getImageOverflow(), 0));
        float progress = Math.min(1f, scrollOffset / (float) Math.max(listener.getOffsetCache(), 1));

        image.setBounds(0, -shift, width, height - shift);
        if (gradualAlpha) {
            image.setAlpha((int) (255 * progress));
            reportCovering(progress >= 1f);
        }
        image.draw(canvas);
        // The wash darkens by up to 255 minus the listener's alpha: alpha 128 at progress 0.5
        // gives a black layer of alpha 63.
        if (dynamicBrightness && listener.getAlpha() < 255) {
            canvas.drawColor(Color.argb((int) ((255 - listener.getAlpha()) * progress), 0, 0, 0));
        }
    }

    private void reportCovering(boolean nowCovering) {
        if (nowCovering != covering) {
            covering = nowCovering;
            if (covering) {
                listener.onBackgroundHidden();
            } else {
                listener.onBackgroundShown();
            }
        }
    }
}
