/*
 * Holds List<StateColor> as a runtime type so StyledDividerDeserializer can parse the
 * ArrayOfColors array with Gson into a typed list.
 */
package com.solbetor.finder.f.typeadapters;

import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class DividerColorListTypeToken extends TypeToken<List<StateColor>> {
    final StyledDividerDeserializer owner;

    DividerColorListTypeToken(StyledDividerDeserializer styleddividerdeserializer) {
        super();
        owner = styleddividerdeserializer;
    }
}
