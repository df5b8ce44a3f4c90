/*
 * Gives Gson the generic type ArrayList<StyledTextField>, which SettingsCache.listTypeFor picks
 * when a stored list's element class is StyledTextField.
 */
package com.solbetor.finder.settings.cache;

import com.solbetor.finder.entities.styledviewdata.StyledTextField;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for the StyledTextField entity.
 */
class StyledTextFieldListToken extends TypeToken<ArrayList<StyledTextField>> {
    final SettingsCache cache;

    StyledTextFieldListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
