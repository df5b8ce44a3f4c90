/*
 * Home slides screen: a header holding the logo and a divider sits above the slide list, and two
 * BackgroundView layers on rootLayout give a scrolling background. The plain home image sits
 * below, and an optional blurred copy, which can be darkened, sits above it. Tuning values come
 * from the feature config in initServices and are read back by the views through the
 * BackgroundListener getters. With blur on, applyBlurState uses the cached blurred image or starts
 * BlurBackgroundTask, which fills blurredBitmap and calls applyBlurState and animateBackgrounds
 * again. setupLogo has to run before createHeaderView, and applyPayloadStyles before
 * applyBlurState, since each later step uses views the earlier one creates.
 */
package com.solbetor.finder.home;

import BradeVik.StyleApplier;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.config.ConfigCacheWriter;
import com.solbetor.finder.entities.slides.SlideScreenProperties;
import com.solbetor.finder.entities.slides.Slides;
import com.solbetor.finder.holders.ErrorState;
import com.solbetor.finder.holders.SlidesHolder;
import com.solbetor.finder.slides.SlidesHomeQuery;
import com.solbetor.finder.ui.background.listeners.BackgroundListener;
import com.solbetor.finder.ui.background.views.BackgroundView;
import com.solbetor.finder.ui.slides.PressableView;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.DrawableUtils;
import com.solbetor.finder.util.MathUtils;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;

import java.util.ArrayList;

public class HomeSlidesFragment extends SlideScreenFragment implements ResponseListener, BackgroundListener {
    private ImageView logoImage;
    private BackgroundView backgroundView;
    private BackgroundView gradualView;
    private Bitmap logoBitmap;
    private BitmapDrawable logoDrawable;
    /**
     * Package-private so BlurBackgroundTask can read its width and height as the size to decode
     * at.
     */
    Bitmap backgroundBitmap;
    private BitmapDrawable backgroundDrawable;
    /**
     * Written by BlurBackgroundTask on its worker thread and by loadBlurredBitmap from the
     * blurred_image.jpg cache.
     */
    Bitmap blurredBitmap;
    /**
     * Built up by applyBlurLayer, which merges each new layer into the previous drawable, so the
     * blurred bitmap and the dark overlay end up in one drawable.
     */
    private BitmapDrawable blurDrawable;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Background brightness from 0 to 255; updateBlurOverlay darkens by 255 minus this value, so
     * 255 means no overlay.
     */
    private int alpha = 255;
    /**
     * Used by BlurBackgroundTask as an exponent: the default 2 gives a decode sample size of 2^2 =
     * 4.
     */
    int blurRadius = 2;
    /**
     * Multiplied by screenHeight in getOffsetCache; a value of zero also lets applyBlurState put
     * backgroundView on a hardware layer.
     */
    private double dimScale = 1;
    private double scrollFactor = 1;

    boolean useBlur = false;
    /**
     * This field and offsetCache use -1 for not computed yet; the getters fill them once and then
     * return the stored value.
     */
    private int imageOverflow = -1;
    private int offsetCache = -1;

    @Override
    public void afterViews() {
        if (slideList != null) {
            animateBackgrounds();
        }
    }

    @Override
    protected void initServices() {
        super.initServices();

        screenWidth = DisplayUtils.getScreenWidth(getActivity());
        screenHeight = DisplayUtils.getScreenHeight(getActivity());

        styleManager = new ConfigCacheWriter();

        setScreenId(1);

        useBlur = app.getFeatureConfig().isHomeBlurParallaxBackgroundOnScroll();
        alpha = app.getFeatureConfig().getParallaxBackgroundBrightnessLevel();
        dimScale = app.getFeatureConfig().getHomeParallaxScrollOverlapMultiplier();
        scrollFactor = app.getFeatureConfig().getSlideParallaxScrollSpeed();
        blurRadius = app.getFeatureConfig().getParallaxBackgroundDownSampleLevel();

        // Clamps the three config values at zero, so a negative downsample level becomes 0 and
        // gives a sample size of 2^0 = 1.
        blurRadius = MathUtils.max(blurRadius, 0);
        dimScale = MathUtils.max(dimScale, 0);
        scrollFactor = MathUtils.max(scrollFactor, 0);
    }

    @Override
    protected void initSlideList() {
        // Slides kept in the message state by updateSlides are reused here; without any, the
        // screen starts with an empty list.
        if (getStandardActivity() != null && getStandardActivity().getApp().getMessageState().slides != null) {
            Slides stored = getStandardActivity().getApp().getMessageState().slides;
            slides = stored.getSlideData();
            // The init's slides bring the styles of their templates: stored before the slides show.
            applyConfigVersion(stored);
            applyStyles(stored.getSlideStyles());
        } else {
            slides = new ArrayList<>();
        }
    }

    @Override
    protected void beforeViews() {
        setupLogo();
    }

    private void setupLogo() {
        if (isAdded()) {
            loadLogoBitmap();
            logoDrawable = new BitmapDrawable(getResources(), logoBitmap);
            logoImage = new ImageView(getActivity());
            logoImage.setImageDrawable(logoDrawable);
            logoImage.setAdjustViewBounds(true);
            logoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    private void loadLogoBitmap() {
        if (!BitmapUtils.isUsable(logoBitmap)) {
            logoBitmap = session.getResourceBitmap(R.drawable.home_logo_big, getActivity());
        }
    }

    @Override
    protected void applyPayloadStyles() {
        if (isAdded()) {
            setupBackground();
            setupRootBackground();
        }
    }

    private void setupBackground() {
        setupBackgroundView();
        setupGradualView();
    }

    private void setupBackgroundView() {
        loadBackgroundBitmap();
        backgroundDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
        backgroundView = new BackgroundView(getActivity(), this);
        backgroundView.setBackground(backgroundDrawable);
        // Dynamic brightness is turned on only with blur off; with blur on, updateBlurOverlay puts
        // the darkening into the blurred layer instead.
        backgroundView.setHasDynamicBrightness(!useBlur);
        rootLayout.addView(backgroundView);
    }

    private void loadBackgroundBitmap() {
        if (isAdded()) {
            if (!BitmapUtils.isUsable(backgroundBitmap)) {
                backgroundBitmap = session.getResourceBitmapWithConfig(R.drawable.background_image_home, Bitmap.Config.RGB_565, getActivity());
                // Falls back to a decode scaled to the screen size when the session has no bitmap
                // or BitmapUtils.isWiderThan reports true for screenWidth.
                if (backgroundBitmap == null || BitmapUtils.isWiderThan(screenWidth, R.drawable.background_image_home, getResources())) {
                    backgroundBitmap = BitmapUtils.decodeScaledResource(screenWidth, screenHeight, R.drawable.background_image_home, getResources());
                }
            }
        }
    }

    private void setupGradualView() {
        gradualView = new BackgroundView(getActivity(), this);
        gradualView.setHasGradualAlpha(true);
        // The blur layer starts gone, and only updateGradualVisibility shows it, on the blur path.
        ViewUtils.hideGone(gradualView);
        rootLayout.addView(gradualView);
    }

    private void setupRootBackground() {
        rootLayout.setBackgroundColor(Color.BLACK);
        applyBlurState();
    }

    private void updateBlurOverlay() {
        if (gradualView != null && alpha < 255) {
            // Example: alpha 200 gives a black color with alpha 55, merged over the blurred image
            // by applyBlurLayer.
            int gradualColor = Color.argb(255 - alpha, 0, 0, 0);
            ColorDrawable gradualDrawable = new ColorDrawable(gradualColor);
            applyBlurLayer(gradualDrawable);
        }
    }

    @Override
    protected boolean usesHeader() {
        return true;
    }

    @Override
    protected View createHeaderView() {
        headerView = new HeaderLayout(this, "Home.View.HeaderLayout", -1, getActivity());
        headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerView.setGravity(Gravity.CENTER_HORIZONTAL);
        headerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        headerView.setOrientation(LinearLayout.VERTICAL);

        headerView.addView(createSlidesLogoLayout());
        headerView.addView(createHeaderDivider());

        StyleApplier.applyStyleRecursive(headerView, -1);
        return headerView;
    }

    private View createSlidesLogoLayout() {
        PressableView layout = new PressableView("Home.View.SlidesLogoLayout", -1, getActivity());
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.addView(logoImage);
        return layout;
    }

    private View createHeaderDivider() {
        // The config height is scaled by density and truncated: 0.5 at density 1.5 gives 0.75,
        // which becomes 0, so a plain unstyled View is used instead of a divider.
        int height = (int) (app.getFeatureConfig().getDividerHeight() * StyleViewHelper.getDensity(getActivity()));
        View view;

        if (height < 1) {
            view = new View(getActivity());
        } else {
            PressableView divider = new PressableView("Home.View.HeaderDivider", -1, getActivity());
            divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
            view = divider;
        }
        return view;
    }

    final void animateBackgrounds() {
        // The plain background always gets the scroll decoration; the blur layer joins only once
        // blurDrawable exists, which is why this runs again after the blur task finishes.
        slideList.setScrollDecoration(backgroundView, backgroundDrawable, SlideScreenFragment.EMPTY_LISTENER, (float) scrollFactor);

        if (blurDrawable != null) {
            slideList.setScrollDecoration(gradualView, blurDrawable, SlideScreenFragment.EMPTY_LISTENER, (float) scrollFactor);
            gradualView.setHasGradualAlpha(true);
        }
    }

    final void applyBlurState() {
        if (!useBlur) {
            updateGradualVisibility();

            if (alpha == 255 || dimScale == 0) {
                backgroundView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } else {
            loadBlurredBitmap();
            // No blurred bitmap in memory or in the cache: BlurBackgroundTask makes one and calls
            // back here through onBlurFinished.
            if (blurredBitmap == null) {
                startBlurTask();
            } else {
                // getResources needs the fragment to be attached, and this branch can be reached
                // from the blur task's callback.
                if (isAdded()) {
                    // Order matters: the bitmap becomes blurDrawable first, the dark overlay is
                    // merged on top, then the gradual view is shown with the result.
                    applyBlurLayer(new BitmapDrawable(getResources(), blurredBitmap));
                    updateBlurOverlay();
                    updateGradualVisibility();
                }
            }
        }
    }

    private synchronized void loadBlurredBitmap() {
        // Reuses the in-memory bitmap while BitmapUtils.isUsable accepts it; otherwise reads the
        // file that BlurBackgroundTask caches.
        if (!BitmapUtils.isUsable(blurredBitmap)) {
            blurredBitmap = session.getBitmapWithConfig("blurred_image.jpg", Bitmap.Config.RGB_565, getActivity());
        }
    }

    private void updateGradualVisibility() {
        if (gradualView != null) {
            if (useBlur) {
                ViewUtils.show(gradualView);
                gradualView.setBackground(blurDrawable);
            } else {
                ViewUtils.hideGone(gradualView);
            }
        }
    }

    @Override
    protected void updateSlides(Slides slides) {
        // Stored first so that initSlideList finds these slides when the fragment builds its list
        // again.
        getStandardActivity().getApp().getMessageState().slides = slides;
        super.updateSlides(slides);
    }

    private void loadBitmaps() {
        loadLogoBitmap();
        loadBackgroundBitmap();
        loadBlurredBitmap();
    }

    private void refreshDrawables() {
        if (logoImage != null && BitmapUtils.isUsable(logoBitmap)) {
            logoDrawable = new BitmapDrawable(getResources(), logoBitmap);
            logoImage.setImageDrawable(logoDrawable);
        }
        if (backgroundView != null && BitmapUtils.isUsable(backgroundBitmap)) {
            backgroundDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
            backgroundView.setBackground(backgroundDrawable);
        }
        // Rebuilding blurDrawable from the bitmap drops earlier merged layers, so the overlay is
        // applied again on top.
        if (gradualView != null && BitmapUtils.isUsable(blurredBitmap)) {
            blurDrawable = new BitmapDrawable(getResources(), blurredBitmap);
            updateBlurOverlay();
        }
    }

    private void invalidateViews() {
        logoImage.invalidate();
        backgroundView.redraw();
        gradualView.redraw();
        // Scrolling by 1 and back by 1 leaves the list where it was after the redraws above.
        slideList.scrollListBy(1);
        slideList.scrollListBy(-1);
    }

    private void startBlurTask() {
        new BlurBackgroundTask(this).execute("");
    }

    private synchronized void applyBlurLayer(Drawable blur) {
        if (gradualView != null && useBlur) {
            // Each call merges the new layer over the current blurDrawable, so repeated calls
            // stack layers rather than replace them.
            blurDrawable = DrawableUtils.combineToBitmap(blurDrawable, blur, getResources());
            gradualView.setBackground(blurDrawable);
        }
    }

    @Override
    public int getImageOverflow() {
        if (imageOverflow > -1) {
            return imageOverflow;
        }

        // Without a background bitmap it returns 0 and leaves the cache at -1, so a later call
        // computes it again.
        if (backgroundBitmap != null) {
            // Example: a 2400 px tall image on a 1920 px screen overflows by 480; a shorter image
            // clamps to 0.
            imageOverflow = backgroundBitmap.getHeight() - screenHeight;
            imageOverflow = MathUtils.max(imageOverflow, 0);
            updateGradualVisibility();

            return imageOverflow;
        } else {
            return 0;
        }
    }

    @Override
    public int getOffsetCache() {
        if (offsetCache > -1) {
            return offsetCache;
        }

        offsetCache = (int) (screenHeight * dimScale);
        updateGradualVisibility();

        return offsetCache;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public float getScrollFactor() {
        return (float) scrollFactor;
    }

    @Override
    protected void refreshSlides() {
        showLoading();
        // This fragment is the query's listener; the old items are cleared right after the query
        // starts.
        SlidesHomeQuery query = new SlidesHomeQuery(getActivity(), this);
        query.start();

        if (adapter != null) {
            adapter.clearAll();
        }
    }


    @Override
    public void onEvent(SlidesHolder event) {
        handleSlides(event.getSlides(), false);
    }

    @Override
    public void onEvent(ErrorState e) {
        refreshSlides();
    }

    @Override
    public void refreshBitmaps() {
        loadBitmaps();
    }

    @Override
    public void updateBackgroundViews() {
        // Skipped when detached, since refreshDrawables needs getResources; drawables are rebuilt,
        // the scroll decoration is rebound, then the views redraw.
        if (isAdded()) {
            refreshDrawables();
            animateBackgrounds();
            invalidateViews();
        }
    }

    @Override
    public String getScreenName() {
        return "Home Slides";
    }

    @Override
    protected void applyScreenProperties(SlideScreenProperties screenProps) {

    }

    @Override
    public void onBackgroundHidden() {
        // The base background is hidden only while the blur layer is visible, so one background
        // layer stays on screen.
        if (ViewUtils.isVisible(gradualView)) {
            ViewUtils.hideGone(backgroundView);
        }
    }

    @Override
    public void onBackgroundShown() {
        ViewUtils.show(backgroundView);
    }

    @Override
    public void setAutoRefresh(boolean refreshNow) {
        // The requested value is ignored; auto refresh always stays off here.
        autoRefresh = false;
    }
}
