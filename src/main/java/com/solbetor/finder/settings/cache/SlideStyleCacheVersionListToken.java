/*
 * Gives Gson the generic type ArrayList<SlideStyleCacheVersion>, picked by listTypeFor when a
 * stored list's element class matches it.
 */
package com.solbetor.finder.settings.cache;

import com.solbetor.finder.entities.slides.SlideStyleCacheVersion;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SlideStyleCacheVersionListToken extends TypeToken<ArrayList<SlideStyleCacheVersion>> {
    final SettingsCache cache;

    SlideStyleCacheVersionListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
