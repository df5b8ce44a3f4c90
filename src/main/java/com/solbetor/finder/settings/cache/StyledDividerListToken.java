/*
 * Gives Gson the generic type ArrayList<StyledDivider>, which SettingsCache.listTypeFor picks when
 * a stored list's element class is StyledDivider.
 */
package com.solbetor.finder.settings.cache;

import com.solbetor.finder.entities.styledviewdata.StyledDivider;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for the StyledDivider entity.
 */
class StyledDividerListToken extends TypeToken<ArrayList<StyledDivider>> {
    final SettingsCache cache;

    StyledDividerListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
