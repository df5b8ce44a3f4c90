/*
 * Gives Gson the generic type ArrayList<StyledButton>, which SettingsCache.listTypeFor picks when
 * a stored list's element class is StyledButton.
 */
package com.solbetor.finder.settings.cache;

import com.solbetor.finder.entities.styledviewdata.StyledButton;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for the StyledButton entity.
 */
class StyledButtonListToken extends TypeToken<ArrayList<StyledButton>> {
    final SettingsCache cache;

    StyledButtonListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
