/*
 * Finishes an image load on a WebImageView by working directly on its fields. The drawable is
 * passed through BitmapUtils.orPlaceholder, and a ShapeDrawable is tinted with errorColor when one
 * is set. The image is then shown and sized, the view is notified, the callback is scheduled and
 * the layout is refreshed. Because it changes views, it has to run on the UI thread.
 */
package com.solbetor.finder.ui;

import android.graphics.drawable.ShapeDrawable;

import com.solbetor.finder.util.BitmapUtils;

class WebImageApplyTask implements Runnable{
        final WebImageView webImage;

        WebImageApplyTask(WebImageView webImage) {
            this.webImage = webImage;
        }

        @Override
        public void run() {
            webImage.loadScheduled = true;
            webImage.drawable = BitmapUtils.orPlaceholder(webImage.drawable);
            // Only shape drawables take the error color; bitmap drawables are shown unchanged.
            if (webImage.errorColor != null && webImage.drawable instanceof ShapeDrawable) {
                ((ShapeDrawable) webImage.drawable).getPaint().setColor(webImage.errorColor);
            }
            webImage.imageView.setImageDrawable(webImage.drawable);
            webImage.setLayoutParamsFromDimensions(webImage.getScaledImageDimensions());
            webImage.onLoadComplete();
            webImage.scheduleCallback();
            webImage.setScaleType(webImage.scaleType);
            webImage.requestLayout();
            // The executor is shut down last, after the callback has been scheduled.
            webImage.shutdownExecutor();
        }
}
