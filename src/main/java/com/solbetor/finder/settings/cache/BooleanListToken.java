package com.solbetor.finder.settings.cache;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for the Boolean type.
 */
class BooleanListToken extends TypeToken<ArrayList<Boolean>> {
    /**
     * Held only by the constructor.
     */
    final SettingsCache cache;

    BooleanListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
