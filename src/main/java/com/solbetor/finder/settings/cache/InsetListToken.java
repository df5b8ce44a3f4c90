/*
 * Gives Gson the generic type ArrayList<Inset>, which SettingsCache.listTypeFor picks when a
 * stored list's element class is Inset.
 */
package com.solbetor.finder.settings.cache;

import com.solbetor.finder.entities.styledviewdata.Inset;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for the Inset entity.
 */
class InsetListToken extends TypeToken<ArrayList<Inset>> {
    final SettingsCache cache;

    InsetListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
