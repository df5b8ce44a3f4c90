/*
 * Gives Gson ArrayList<Object>, the fallback that listTypeFor uses for any element class it does
 * not name.
 */
package com.solbetor.finder.settings.cache;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for untyped elements.
 */
class ObjectListToken extends TypeToken<ArrayList<Object>> {
    final SettingsCache cache;

    ObjectListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
