/*
 * Gives Gson ArrayList<String> for stored lists whose first element was a String.
 */
package com.solbetor.finder.settings.cache;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListToken extends TypeToken<ArrayList<String>> {
    final SettingsCache cache;

    StringListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
