/*
 * Gives Gson the generic type ArrayList<Point>, which SettingsCache.listTypeFor picks when a
 * stored list's element class is Point.
 */
package com.solbetor.finder.settings.cache;

import com.solbetor.finder.entities.styledviewdata.Point;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for the Point entity.
 */
class PointListToken extends TypeToken<ArrayList<Point>> {
    final SettingsCache cache;

    PointListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
