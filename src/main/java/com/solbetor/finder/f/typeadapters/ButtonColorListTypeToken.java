/*
 * Holds the generic type List<StateColor> so StyledButtonDeserializer can have Gson parse the
 * ArrayOfColors array into a typed list of state colours.
 */
package com.solbetor.finder.f.typeadapters;

import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ButtonColorListTypeToken extends TypeToken<List<StateColor>> {
    final StyledButtonDeserializer owner;

    ButtonColorListTypeToken(StyledButtonDeserializer styledbuttondeserializer) {
        super();
        owner = styledbuttondeserializer;
    }
}
