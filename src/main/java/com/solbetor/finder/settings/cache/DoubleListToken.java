package com.solbetor.finder.settings.cache;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for the Double type.
 */
class DoubleListToken extends TypeToken<ArrayList<Double>> {
    /**
     * Held only by the constructor.
     */
    final SettingsCache cache;

    DoubleListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
