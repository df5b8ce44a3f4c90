package com.solbetor.finder.settings.cache;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for the Float type.
 */
class FloatListToken extends TypeToken<ArrayList<Float>> {
    /**
     * Held only by the constructor.
     */
    final SettingsCache cache;

    FloatListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
