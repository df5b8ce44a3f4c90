/*
 * Looks up drawable ids for icon names as a lazily made singleton, caching one answer per name and
 * style version. The style version is read from the feature config on every lookup. When the
 * version changes, lookups go to new keys and are resolved again. getBlurredImagePath only builds
 * a cache path and uses none of the map.
 */
package com.solbetor.finder.support;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.cache.CacheUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the icon names slides use for local images to the app's drawables, per style version
 * ("name_version" before "name"), remembering each lookup.
 */
public final class IconResourceMap {

    /** The file the blurred home background is cached in. */
    private static final String BLURRED_IMAGE = "blurred_image.jpg";

    /**
     * Made by the first getInstance call. The synchronized getter keeps two threads from creating
     * two maps.
     */
    private static IconResourceMap instance;

    /**
     * Keyed by name and style version, for example "deals_3". The value is a one-element id array,
     * or null for a name with no drawable.
     */
    private final Map<String, int[]> iconIds = new HashMap<String, int[]>();

    private IconResourceMap() {
    }

    public static synchronized IconResourceMap getInstance() {
        if (instance == null) {
            instance = new IconResourceMap();
        }
        return instance;
    }

    /**
     * The drawable layers of the named icon, or null when the app has no such drawable.
     */
    public synchronized int[] getIconIds(String iconName) {
        if (iconName == null) {
            return null;
        }
        GBApplication application = GBApplication.getInstance();
        int version = application.getFeatureConfig().getStyleVersion();
        // The version is part of the key, so the same name is cached separately for each style
        // version.
        String key = iconName + "_" + version;
        // containsKey also finds keys stored with null, so a missing drawable is looked up only
        // once per name and version.
        if (!iconIds.containsKey(key)) {
            int id = StyleViewHelper.getDrawableId(iconName, version, application);
            // StyleViewHelper returns 0 for no drawable, which is cached as null rather than as an
            // array holding 0.
            iconIds.put(key, id != 0 ? new int[] {id} : null);
        }
        return iconIds.get(key);
    }

    /** The full path of the cached blurred home background. */
    public static String getBlurredImagePath() {
        return CacheUtils.getCacheFilePath(GBApplication.getInstance(), BLURRED_IMAGE);
    }
}
