/*
 * Gives Gson the generic type ArrayList<StyledView>, which SettingsCache.listTypeFor picks when a
 * stored list's element class is StyledView.
 */
package com.solbetor.finder.settings.cache;

import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for the StyledView entity.
 */
class StyledViewListToken extends TypeToken<ArrayList<StyledView>> {
    final SettingsCache cache;

    StyledViewListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
