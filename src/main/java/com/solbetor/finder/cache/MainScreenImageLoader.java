/*
 * When dismissed, starts three background loads: the big home logo, the home background resource,
 * and every cached file listed under "main_screen".
 */
package com.solbetor.finder.cache;

import android.content.Context;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.ImageCache;
import com.solbetor.finder.callbacks.Dismissable;

public class MainScreenImageLoader extends ImageLoaderBase implements Dismissable {

    private static String screenName = "main_screen";

    public MainScreenImageLoader(ImageCache app, Context con) {
        super(app, con);
    }

    @Override
    public void dismiss() {

        cache.loadResource(R.drawable.home_logo_big, context);
        // Unlike BlurredBackgroundLoader, the background is loaded without scaling to the screen.
        cache.loadResource(R.drawable.background_image_home, context);
        cache.loadAllFiles(screenName, context);
    }
}
