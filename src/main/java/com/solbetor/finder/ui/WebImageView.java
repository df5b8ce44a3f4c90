/*
 * Shows an image from a url inside a relative layout, with an image view and a progress bar both
 * centred. loadUrl appends the requested width and height as query parameters, builds a cache key
 * from that url plus keySuffix, and asks the application's service helper for a cached drawable.
 * On a hit it stores the drawable and runs cacheHitRunnable on the UI thread with no fade. On a
 * miss it shows the loading state and runs a WebImageDownloadTask on this view's executor. Each
 * task object receives this view and can reach its package-private fields and final methods.
 */
package com.solbetor.finder.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ImageLoadListener;
import com.solbetor.finder.support2.ViewSize;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.ViewAnimations;
import com.solbetor.finder.util.cache.CacheUtils;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.components.ColoredProgressBar;
import com.solbetor.finder.ui.components.FixedSizeView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Displays an image loaded from a url, showing a progress bar while it loads.
 */
public class WebImageView extends RelativeLayout {

    /**
     * The public constructors cast the context to this type, so a context that is not an Activity
     * throws ClassCastException.
     */
    final Activity activity;

    /**
     * Read once by createImageView; changing it later does not restyle the existing image view.
     */
    private String styleId = "";

    /**
     * Joined to the sized url to form the cache key, so the same url with different suffixes is
     * cached separately; it is also passed to the download task.
     */
    private String keySuffix;
    private boolean shouldAdjustBounds = false;
    private boolean forcedDimensions = false;
    /**
     * In milliseconds. A cache hit sets it to 0, and the progress bar fades over a third of it,
     * e.g. 500 / 3 = 166 with integer division.
     */
    private int fadeDuration = 500;

    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;

    String url;
    FixedSizeView imageView;
    private ColoredProgressBar progressBar;
    /**
     * Zero gives a wrap-content layout and adds no query parameter; only positive values are
     * appended to the url.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Only positive values cap the progress bar's size; zero leaves its max size untouched.
     */
    private int progressBarWidth;
    private int progressBarHeight;

    private Handler handler;
    private ExecutorService executor;
    private GBApplication app;

    boolean cacheHit = false;


    /**
     * Fields must be copied before initialize and setupViews, because building the child views
     * reads styleId, scaleType, shouldAdjustBounds and the sizes. The setters called here only
     * store values, since imageView is still null. The url is loaded last, once the application,
     * executor, handler and child views exist.
     */
    WebImageView(ImageRequest imageRequest) {
        super(imageRequest.activity);
        this.activity = imageRequest.activity;
        this.url = imageRequest.url;
        this.keySuffix = imageRequest.keySuffix;

        this.styleId = imageRequest.styleId;
        this.imageWidth = imageRequest.imageWidth;
        this.imageHeight = imageRequest.imageHeight;
        this.progressBarWidth = imageRequest.progressBarWidth;
        this.progressBarHeight = imageRequest.progressBarHeight;
        callback = imageRequest.callback;

        this.forcedDimensions = imageRequest.forcedDimensions;

        setShouldAdjustViewBounds(imageRequest.shouldAdjustBounds);
        setOnClickListener(imageRequest.onClickListener);

        setScaleType(imageRequest.scaleType);

        initialize();
        setupViews();

        loadCurrentUrl();
    }

    /**
     * Unlike the request constructor, this loads nothing; the caller must call loadUrl.
     */
    public WebImageView(Context context) {
        super(context);

        this.activity = (Activity) context;

        initialize();
        setupViews();
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.activity = (Activity) context;

        initialize();
        setupViews();
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);

        this.activity = (Activity) context;

        initialize();
        setupViews();
    }

    private void initialize() {
        app = GBApplication.getInstance();
        // A fixed pool creates threads as tasks arrive, up to 64 per view.
        executor = Executors.newFixedThreadPool(64);

        if (activity instanceof StandardActivity) {
            // Either reuses the activity's handler or binds a new Handler to the looper of the
            // thread running this constructor.
            handler = ((StandardActivity) activity).getHandler();
        } else {
            handler = new Handler();
        }
    }

    private void setupViews() {
        createImageView();
        createProgressBar();
    }

    private void loadCurrentUrl() {
        loadUrl(url);
    }

    /**
     * Loads the image at the given url, from the cache when available.
     *
     * @param url url
     */
    public void loadUrl(String url) {
        // An empty url leaves the views and state unchanged.
        if (StringUtils2.isEmpty(url)) {
            return;
        }

        // Example: a url with no query, imageWidth 200 and imageHeight 0 gains only width=200.
        final String urlStr = buildSizedUrl(url);
        String cacheFile = CacheUtils.buildCacheKey(urlStr + keySuffix);

        drawable = app.getServiceHelper().getDrawable(cacheFile, activity);
        if (drawable != null) {
            fadeDuration = 0;
            cacheHit = true;
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise.
            activity.runOnUiThread(cacheHitRunnable);
        } else {
            // The loading state is requested before the download is queued on the executor.
            startLoading();
            downloadImage(urlStr, keySuffix);
        }
    }

    private void createImageView() {
        imageView = new FixedSizeView(styleId, activity);
        imageView.setVisibility(View.INVISIBLE);
        imageView.setScaleType(scaleType);
        imageView.setAdjustViewBounds(shouldAdjustBounds);

        // Zero sizes become WRAP_CONTENT; the image is centred in this layout.
        RelativeLayout.LayoutParams imageViewLayout = new RelativeLayout.LayoutParams(getImageLayoutWidth(), getImageLayoutHeight());
        imageViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageView, imageViewLayout);
    }

    private void createProgressBar() {
        progressBar = new ColoredProgressBar(activity);
        progressBar.setColor(app.getFeatureConfig().getGlobalActivityIndicatorColor());

        // Starts invisible; showProgressBar makes it visible unless it has been set to GONE.
        progressBar.setVisibility(View.INVISIBLE);
        if (progressBarWidth > 0) {
            progressBar.setMaxWidth(progressBarWidth);
        }

        if (progressBarHeight > 0) {
            progressBar.setMaxHeight(progressBarHeight);
        }

        RelativeLayout.LayoutParams progressBarLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressBarLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar, progressBarLayout);
    }

    private String buildSizedUrl(String url) {
        String finalUrl = url;

        Uri parsed = Uri.parse(finalUrl);
        Uri.Builder sizeBuilder = parsed.buildUpon();

        // A width or height already in the query is kept, and nothing is appended for a
        // non-positive size.
        if (imageWidth > 0 && parsed.getQueryParameter("width") == null) {
            sizeBuilder.appendQueryParameter("width", Integer.toString(imageWidth));
        }

        if (imageHeight > 0 && parsed.getQueryParameter("height") == null) {
            sizeBuilder.appendQueryParameter("height", Integer.toString(imageHeight));
        }

        finalUrl = sizeBuilder.build().toString();
        return finalUrl;
    }

    /**
     * While true, startLoading returns at once without touching the views.
     */
    boolean loadScheduled = false;

    private void startLoading() {

        if (loadScheduled) {
            return;
        }

        // Without a handler, the views are updated directly on the calling thread.
        if (handler != null) {
            handler.post(new WebImageHideTask(this));
        } else {
            showProgressBar();
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    private void downloadImage(final String urlStr, final String keySuffix) {
        // Runs off the UI thread on this view's pool.
        executor.execute(new WebImageDownloadTask(this, urlStr, keySuffix));
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Returns true for any non-null drawable, so View treats every drawable as its own for
        // invalidation and animation scheduling.
        return who != null;
    }

    final void scheduleCallback() {
        if (callback != null) {
            // Posted after 100 ms and only when a callback is set. This path calls handler with no
            // null check, so a handler must exist.
            handler.postDelayed(new WebImageCacheTask(this), 100);
        }
    }

    final void onLoadComplete() {
        if (handler != null) {
            // With a handler, the reset runs on that handler's thread; otherwise the bar fades out
            // and the image fades in directly.
            handler.post(new WebImageResetTask(this));
        } else {
            hideProgressBar();
            fadeInImage();
        }
    }

    final void shutdownExecutor() {
        if (executor != null) {
            // shutdownNow interrupts running downloads and drops queued ones.
            executor.shutdownNow();
        }
    }

    final void hideProgressBar() {
        ViewAnimations.fadeOut(progressBar, fadeDuration / 3);
    }

    final void showProgressBar() {
        // A bar set to GONE stays gone; an invisible bar becomes visible.
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    final void fadeInImage() {
        ViewAnimations.fadeIn(imageView, fadeDuration);
    }

    private int getImageLayoutWidth() {
        // Zero maps to WRAP_CONTENT; other values, including negative layout constants, pass
        // through unchanged.
        return imageWidth != 0 ? imageWidth : LayoutParams.WRAP_CONTENT;
    }

    private int getImageLayoutHeight() {
        return imageHeight != 0 ? imageHeight : LayoutParams.WRAP_CONTENT;
    }

    /**
     * Sets scale type.
     *
     * @param scaleType the scale type
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        // Before createImageView runs, the value is only stored and is picked up when the image
        // view is built.
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }

    /**
     * Sets drawable.
     *
     * @param drawable the drawable
     */
    public void setImageDrawable(Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Gets style id.
     *
     * @return style id
     */
    public String getStyleId() {
        return styleId;
    }

    /**
     * Sets style id.
     *
     * @param styleId the style id
     */
    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    /**
     * Gets drawable.
     *
     * @return the drawable
     */
    public Drawable getDrawable() {
        if (imageView != null) {
            return imageView.getDrawable();
        } else {
            return null;
        }
    }

    /**
     * Sets image width.
     *
     * @param imageWidth the image width
     */
    public void setImageWidth(int imageWidth) {
        // Only stored: it affects the next loadUrl and the scaling, not the existing image view's
        // layout params.
        this.imageWidth = imageWidth;
    }

    /**
     * Sets image height.
     *
     * @param imageHeight the image height
     */
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Gets progress bar width.
     *
     * @return progress bar width
     */
    public int getProgressBarWidth() {
        return progressBarWidth;
    }

    /**
     * Sets progress bar width.
     *
     * @param progressBarWidth the progress bar width
     */
    public void setProgressBarWidth(int progressBarWidth) {
        this.progressBarWidth = progressBarWidth;
        if (progressBarWidth > 0 && progressBar != null) {
            progressBar.setMaxWidth(progressBarWidth);
        }
    }

    /**
     * Gets progress bar height.
     *
     * @return progress bar height
     */
    public int getProgressBarHeight() {
        return progressBarHeight;
    }

    /**
     * Sets progress bar height.
     *
     * @param progressBarHeight the progress bar height
     */
    public void setProgressBarHeight(int progressBarHeight) {
        this.progressBarHeight = progressBarHeight;
        if (progressBarHeight > 0 && progressBar != null) {
            progressBar.setMaxHeight(progressBarHeight);
        }
    }

    /**
     * Gets url.
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets should adjust view bounds.
     *
     * @param shouldAdjust should adjust view bounds
     */
    public void setShouldAdjustViewBounds(boolean shouldAdjust) {
        shouldAdjustBounds = shouldAdjust;
        if (imageView != null) {
            imageView.setAdjustViewBounds(shouldAdjust);
        }
    }

    /**
     * Computes the size of the loaded image scaled to the requested dimensions.
     *
     * @return scaled image dimensions
     */
    final ViewSize getScaledImageDimensions() {
        // Needs drawable to be set. If either requested size is negative, the result stays 0 by 0.
        ViewSize imageSize = new ViewSize(0, 0);

        if (imageWidth >= 0 && imageHeight >= 0) {
            double widthRatio = (double) imageWidth / (double) drawable.getIntrinsicWidth();
            double heightRatio = (double) imageHeight / (double) drawable.getIntrinsicHeight();

            // Forced dimensions take precedence over the scale type. Otherwise CENTER and
            // FIT_CENTER both end as CENTER, and every other type becomes FIT_XY, each scaled by
            // the same rule.
            if (forcedDimensions) {
                setForcedScaledImageDimensions(imageSize);
            } else if (imageView.getScaleType() == ImageView.ScaleType.CENTER
                    || imageView.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
                applyCenterDimensions(imageSize, widthRatio, heightRatio);
            } else {
                applyFitXyDimensions(imageSize, widthRatio, heightRatio);
            }
        }

        return imageSize;
    }

    private void setForcedScaledImageDimensions(ViewSize imageSize) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);

        imageSize.width = imageWidth;
        imageSize.height = imageHeight;
    }

    private void applyCenterDimensions(ViewSize imageSize, double widthRatio, double heightRatio) {
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        computeScaledDimensions(imageSize, widthRatio, heightRatio);
    }

    private void applyFitXyDimensions(ViewSize imageSize, double widthRatio, double heightRatio) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        computeScaledDimensions(imageSize, widthRatio, heightRatio);
    }

    private void computeScaledDimensions(ViewSize imageSize, double widthRatio, double heightRatio) {
        // Taking the larger ratio makes the image cover both requested sides. Example: requesting
        // 200 by 100 for a 400 by 400 image gives ratios 0.5 and 0.25, so the scale is 0.5 and the
        // result is 200 by 200. Requesting 0 by 0 gives ratio 0 and leaves the size at 0 by 0; the
        // int casts drop fractional pixels.
        double scaleRatio = Math.max(widthRatio, heightRatio);

        if (scaleRatio != 0) {
            imageView.setAdjustViewBounds(true);
            imageSize.width = (int) (drawable.getIntrinsicWidth() * scaleRatio);
            imageSize.height = (int) (drawable.getIntrinsicHeight() * scaleRatio);
        }
    }

    /**
     * Applies the given dimensions to the image view and to this view.
     *
     * @param imageSize imageSize
     */
    final void setLayoutParamsFromDimensions(ViewSize imageSize) {
        setImageViewLayoutParams(imageSize);
        applyDimensionsToView(this, imageSize);
    }

    private void setImageViewLayoutParams(ViewSize imageSize) {
        if (!imageSize.isEmpty()) {
            imageSize.applyTo((RelativeLayout.LayoutParams) imageView.getLayoutParams());
            imageView.setMaxWidth(imageSize.width);
            imageView.setMaxHeight(imageSize.height);
            imageView.setAdjustViewBounds(true);
        }
    }

    private void applyDimensionsToView(View view, ViewSize imageSize) {
        if (view == null || imageSize.isEmpty()) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams == null) {
            // A view with no layout params yet gets new ones built from the size.
            layoutParams = new ViewGroup.LayoutParams(imageSize.width, imageSize.height);
        }

        imageSize.applyTo(layoutParams);
        // Setting the params again is what makes the view request a new layout with them.
        view.setLayoutParams(layoutParams);
    }

    ImageLoadListener callback;
    /**
     * Set by loadUrl on a cache hit and read by the scaling methods for its intrinsic size.
     */
    Drawable drawable;
    /** Set by ImageRequest: the colour shown when no image could be loaded, or null. */
    Integer errorColor;

    /**
     * Created once per view and reused on every cache hit.
     */
    Runnable cacheHitRunnable = new WebImageApplyTask(this);

}
