/*
 * Gives Gson the generic type ArrayList<SFEnum>, which SettingsCache.listTypeFor picks when a
 * stored list's element class is SFEnum.
 */
package com.solbetor.finder.settings.cache;

import com.solbetor.finder.entities.styledviewdata.SFEnum;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * A list token for the SFEnum entity.
 */
class SFEnumListToken extends TypeToken<ArrayList<SFEnum>> {
    final SettingsCache cache;

    SFEnumListToken(SettingsCache cache) {
        this.cache = cache;
    }
}
