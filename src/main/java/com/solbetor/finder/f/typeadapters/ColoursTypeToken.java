/*
 * Captures List<StateColor> as a full generic type through Gson's TypeToken, so the styled view
 * deserializer can read a typed colour list.
 */
package com.solbetor.finder.f.typeadapters;

import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ColoursTypeToken extends TypeToken<List<StateColor>> {
    final StyledViewDeserializer adapter;

    ColoursTypeToken(StyledViewDeserializer adapter) {
        this.adapter = adapter;
    }
}
