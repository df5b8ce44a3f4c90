/*
 * Collects the settings for one web image through chained setters, each of which returns this same
 * request. build hands the request itself to a new WebImageView, then applies the placeholder
 * colour, the error colour and the progress-bar choice to that view. Settings changed after build
 * don't reach a view that was already built.
 */
package com.solbetor.finder.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solbetor.finder.callbacks.ImageLoadListener;

/**
 * Describes a web image (url, size, scale, style, cache key, listener) and builds the
 * WebImageView that shows it; building starts the download (or the cache lookup) at once.
 */
public class ImageRequest {

    final Activity activity;
    final String url;
    /**
     * Empty unless setCacheKey gives a key, and build extends it when caching is off.
     */
    String keySuffix = "";
    String styleId = "";
    int imageWidth;
    int imageHeight;
    int progressBarWidth;
    int progressBarHeight;
    ImageLoadListener callback;
    boolean forcedDimensions;
    boolean shouldAdjustBounds;
    View.OnClickListener onClickListener;
    /**
     * CENTER unless setScaleType changes it.
     */
    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;

    private boolean cacheEnabled = true;
    private boolean showProgress = true;
    /**
     * Boxed so that unset (null) can be told apart from a real colour; build sets a background
     * only when a placeholder colour was given.
     */
    private Integer placeholderColor;
    private Integer errorColor;

    /** The context must be an Activity. */
    public ImageRequest(Context activity, String url) {
        // A Context that is not an Activity fails this cast with a ClassCastException.
        this.activity = (Activity) activity;
        this.url = url;
    }

    public ImageRequest setWidth(int width) {
        imageWidth = width;
        return this;
    }

    public ImageRequest setHeight(int height) {
        imageHeight = height;
        return this;
    }

    /** Fits the image into a size x size box. */
    public ImageRequest setMaxSize(int size) {
        // Both sides get the same value, so a later setWidth or setHeight overrides just one of
        // them.
        imageWidth = size;
        imageHeight = size;
        return this;
    }

    public ImageRequest setAdjustViewBounds(boolean adjust) {
        shouldAdjustBounds = adjust;
        return this;
    }

    public ImageRequest setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** The style the image view is drawn with. */
    public ImageRequest setStyleKey(String styleKey) {
        styleId = styleKey;
        return this;
    }

    /** Told the loaded bitmap (or the url, when nothing could be shown). */
    public ImageRequest setListener(ImageLoadListener listener) {
        callback = listener;
        return this;
    }

    public ImageRequest setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
        return this;
    }

    /** Added to the url in the cache key, so the same url can be cached per use. */
    public ImageRequest setCacheKey(String cacheKey) {
        // A null key is stored as empty, the same as never setting one.
        keySuffix = cacheKey != null ? cacheKey : "";
        return this;
    }

    /** Whether an image cached earlier may be shown (the default); false always downloads. */
    public ImageRequest setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        return this;
    }

    /** Whether a progress bar shows while the image loads (the default). */
    public ImageRequest setShowProgress(boolean show) {
        showProgress = show;
        return this;
    }

    /** The colour behind the image, seen while it loads. */
    public ImageRequest setPlaceholderColor(int color) {
        placeholderColor = color;
        return this;
    }

    /** The colour shown instead of an image that could not be loaded. */
    public ImageRequest setErrorColor(int color) {
        errorColor = color;
        return this;
    }

    public WebImageView build() {
        // Each build appends a fresh nanoTime, so building the same request twice with caching off
        // lengthens the suffix again.
        if (!cacheEnabled) {
            // A key no earlier load used, so nothing cached before is found.
            keySuffix = keySuffix + System.nanoTime();
        }
        WebImageView view = new WebImageView(this);
        if (placeholderColor != null) {
            view.setBackgroundColor(placeholderColor);
        }
        view.errorColor = errorColor;
        // The bar is hidden only after the view exists; with the default of true the view keeps
        // whatever progress bar it shows.
        if (!showProgress) {
            view.hideProgressBar();
        }
        return view;
    }
}
