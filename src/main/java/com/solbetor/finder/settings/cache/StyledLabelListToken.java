/*
 * Gives Gson the generic type ArrayList<StyledLabel>, which SettingsCache.listTypeFor picks when a
 * stored list's element class is StyledLabel.
 */
package com.solbetor.finder.settings.cache;

import com.solbetor.finder.entities.styledviewdata.StyledLabel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for the StyledLabel entity.
 */
class StyledLabelListToken extends TypeToken<ArrayList<StyledLabel>> {
    final SettingsCache cache;

    StyledLabelListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
