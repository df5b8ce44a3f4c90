/*
 * When dismissed, loads the home screen images: the big logo, the home background scaled to the
 * display size, and a cached blurred image file, each on its own thread through AsyncCache.
 */
package com.solbetor.finder.cache;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.application.ImageCache;
import com.solbetor.finder.callbacks.Dismissable;
import com.solbetor.finder.support.IconResourceMap;

public class BlurredBackgroundLoader extends ImageLoaderBase implements Dismissable {

    private GBApplication app;

    public BlurredBackgroundLoader(ImageCache applicationImageCache, Context con) {
        super(applicationImageCache, con);
        app = GBApplication.getInstance();
    }

    @Override
    public void dismiss() {
        cache.loadResource(R.drawable.home_logo_big, context);
        setBackgroundToScreenSize(application);
        cache.loadFile("blurred_image.jpg", context);
        IconResourceMap.getBlurredImagePath();
    }

    /**
     * Reads the default display's size in pixels, so the background is decoded to fill the screen;
     * for example, a 1080x1920 display asks for a 1080x1920 bitmap.
     */
    private void setBackgroundToScreenSize(ImageCache app) {
        Display display = ((WindowManager) this.app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        cache.loadScaledBitmap(R.drawable.background_image_home, size.x, size.y, context);
    }
}
