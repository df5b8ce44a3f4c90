/*
 * Reads screen metrics and configuration from the context's resources. It reports them in the
 * forms the requests use: a pixel size, a "WxH" string, the server's numeric density code and
 * density bucket names. It also sets up a window for showing a barcode.
 */
package com.solbetor.finder.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.solbetor.finder.application.GBApplication;

/**
 * Screen size, density and orientation as the requests and layouts need them.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        // Pixel counts that follow the current orientation, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Point getDisplaySize(Context context) {
        return new Point(getScreenWidth(context), getScreenHeight(context));
    }

    /** "1080x1920": width by height in pixels. */
    public static String getResolution(Context context) {
        return getScreenWidth(context) + "x" + getScreenHeight(context);
    }

    /** The orientation: 1 portrait, 2 landscape. */
    public static int getScreenMode(Context context) {
        // Configuration's orientation field, which can also be 0 when undefined.
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The display type code the server uses for the density bucket (3 ldpi, 4 mdpi, 5 hdpi,
     * 7 xhdpi, 8 xxhdpi, 11 xxxhdpi).
     */
    public static int getDisplayType(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Each bound includes its upper limit: 240 dpi gives 5, and 420 dpi falls between 320 and
        // 480 and gives 8. Anything above 480 gives 11.
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return 3;
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return 4;
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return 5;
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return 7;
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return 8;
        }
        return 11;
    }

    public static String getDensityName(Context context) {
        // Uses the same limits as getDisplayType, so the code and the name always describe the
        // same bucket; change both together.
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }

    /** The configured home screen: 1 grid, 2 slides. */
    public static int getHomeType(Context context) {
        // The context is not used; the value comes from the application instance's feature config.
        return GBApplication.getInstance().getFeatureConfig().getHomeScreenType();
    }

    /**
     * For a screen showing a barcode to be scanned: full brightness, and the screen kept on.
     */
    public static void prepareWindow(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        // The changed parameters take effect only once they are set back on the window.
        activity.getWindow().setAttributes(params);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
