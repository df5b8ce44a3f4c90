package com.solbetor.finder.settings.cache;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for the Integer type.
 */
class IntegerListToken extends TypeToken<ArrayList<Integer>> {
    /**
     * Held only by the constructor.
     */
    final SettingsCache cache;

    IntegerListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
